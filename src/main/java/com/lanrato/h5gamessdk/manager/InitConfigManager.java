/*
 * Fetches the init configuration and keeps the parsed JSON in config, which the real-name check
 * reads later. When the response has a non-empty update_url, an update dialog shows update_msg and
 * that URL. showRealNameAuthDialog depends on init having succeeded first. Until then config is an
 * empty object, so only a forced call shows the dialog.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;

import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.SQDialog;
import com.lanrato.h5gamessdk.view.SQUpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5平台的初始化配置：升级与实名认证
 */
public class InitConfigManager {

    private static final String URL_INIT_CONFIG = "https://h5.example/api/init_config";
    private static final String URL_REALNAME = "https://h5.example/realname.html";
    private static InitConfigManager instance;
    /**
     * Starts as an empty object, so lookups made before init return defaults instead of failing.
     */
    private JSONObject config = new JSONObject();

    private InitConfigManager() {
    }

    public static synchronized InitConfigManager getInstance() {
        if (instance == null) {
            instance = new InitConfigManager();
        }
        return instance;
    }

    /**
     * 拉取初始化配置，有升级地址时弹出升级框
     */
    public void init(final Activity activity) {
        new HttpTask(activity, false, true).post(URL_INIT_CONFIG, new HttpRequestEntity().buildRequestEntityForSend(), new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                try {
                    // On invalid JSON the earlier config is kept and no update dialog is shown.
                    config = new JSONObject(data);
                } catch (JSONException e) {
                    Logger.e("init config error:" + data);
                    return;
                }
                String updateUrl = config.optString("update_url");
                // A missing update_url reads as an empty string, so no dialog appears.
                if (!StringVerifyUtil.isEmpty(updateUrl)) {
                    SQUpdateDialog updateDialog = new SQUpdateDialog(activity);
                    updateDialog.show();
                    updateDialog.setUpdateMsg(config.optString("update_msg"));
                    updateDialog.setUpdateUrl(updateUrl);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.e("init config failed, code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                Logger.e("init config failed, msg:" + msg);
            }
        });
    }

    /**
     * 配置要求实名（或isForce）时弹出实名提示，确定后打开实名页
     */
    public void showRealNameAuthDialog(boolean isForce, final SQDialog.Callback callback) {
        // realname must equal 1. A missing key reads as 0, so without isForce nothing is shown.
        if (!isForce && config.optInt("realname") != 1) {
            return;
        }
        // The dialog's Activity is the SDK's stored context, not one passed in, so that context
        // must be an Activity for the cast to work.
        final Activity activity = (Activity) SQGamesSDK.getInstance().getContext();
        SQDialog dialog = new SQDialog(activity, new SQDialog.Callback() {
            @Override
            public void onConfirm() {
                // The page URL comes from realname_url when present, otherwise from the built-in
                // default. The caller's callback runs after the page has been requested.
                SQGamesSDK.getInstance().sqLoadUrl(activity, config.optString("realname_url", URL_REALNAME), "实名认证", null);
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
        dialog.show();
        dialog.setMsg("根据国家规定，游戏用户需进行实名认证");
    }
}
