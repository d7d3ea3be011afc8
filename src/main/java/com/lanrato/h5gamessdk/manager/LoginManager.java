/*
 * Runs three login modes through one request to the login endpoint: account and password, account
 * with a stored APP_PST, and guest. The modes differ only in the fields put into the request
 * Bundle. On success, the account, openid and APP_PST returned by the server are saved to
 * preferences and UserInformation, the calling login Activity is finished, and the login callback
 * (type 2) receives the values in a Bundle. logout clears the same saved values and marks the user
 * logged out without any network call.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.model.SQUserInfo;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台账号的登录与注销
 */
public class LoginManager {

    private static final String URL_LOGIN = "https://h5.example/api/login";
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 账号密码登录
     */
    public void login(Activity activity, String account, String password) {
        Bundle fields = new Bundle();
        fields.putString(HttpRequestEntity.LOGIN_ACCOUNT, account);
        fields.putString(HttpRequestEntity.PASSWORD, password);
        doLogin(activity, fields);
    }

    /**
     * 已登录过的账号用保存的token再次登录
     */
    public void loginByToken(Activity activity, String account, String token) {
        Bundle fields = new Bundle();
        fields.putString(HttpRequestEntity.LOGIN_ACCOUNT, account);
        fields.putString(HttpRequestEntity.APP_PST, token);
        doLogin(activity, fields);
    }

    /**
     * 游客登录：服务器分配新的游客账号
     */
    public void guestLogin(Activity activity) {
        Bundle fields = new Bundle();
        // No account or password is sent, only the otype field.
        fields.putString(HttpRequestEntity.OTYPE, "guest");
        doLogin(activity, fields);
    }

    /**
     * 成功时保存token与账号，关闭登录页并回调登录成功；失败时登录页保留，可重试
     */
    private void doLogin(final Activity activity, Bundle fields) {
        HttpRequestEntity entity = new HttpRequestEntity(fields);
        new HttpTask(activity, true, false).post(URL_LOGIN, entity.buildRequestEntityForSend(), new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                SQUserInfo user = new SQUserInfo();
                try {
                    JSONObject json = new JSONObject(data);
                    // getString throws if any of the three keys is missing. A partial response is
                    // therefore reported as a failure with code -1, and nothing is saved.
                    user.setLogin_account(json.getString(HttpRequestEntity.LOGIN_ACCOUNT));
                    user.setApp_openid(json.getString(HttpRequestEntity.APP_OPENID));
                    user.setApp_pst(json.getString(HttpRequestEntity.APP_PST));
                } catch (JSONException e) {
                    onError(-1, "登录返回数据错误");
                    return;
                }
                // The account and APP_PST are saved under the same keys that role reports read, so
                // later reports carry them.
                ApplicationPrefUtils.setString(activity, HttpRequestEntity.APP_PST, user.getApp_pst());
                ApplicationPrefUtils.setString(activity, HttpRequestEntity.LOGIN_ACCOUNT, user.getLogin_account());
                UserInformation.getInstance().setmUser(user);
                UserInformation.getInstance().setLogin(true);
                Logger.i("login success:" + user.getLogin_account());

                Bundle bundle = new Bundle();
                bundle.putString(HttpRequestEntity.LOGIN_ACCOUNT, user.getLogin_account());
                bundle.putString(HttpRequestEntity.APP_OPENID, user.getApp_openid());
                bundle.putString(HttpRequestEntity.APP_PST, user.getApp_pst());
                // The Activity is finished before the callback fires, so the game's onSuccess runs
                // while the login screen is already closing.
                activity.finish();
                CallbackManager.getInstance().getCallback(2).onSuccess(0, bundle);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.e("login failed, code:" + code + ",msg:" + msg);
                // The login Activity stays open on failure, so the user can retry. Network errors
                // also end up here, with code -1.
                CallbackManager.getInstance().getCallback(2).onFailure(code, msg);
            }

            @Override
            public void onNetError(String msg) {
                // Network errors reuse the server-error path, logged and reported with code -1 and
                // the network message.
                onError(-1, msg);
            }
        });
    }

    /**
     * 清除保存的登录信息并回调注销成功
     */
    public void logout(Activity activity, SQSDKCallback callback) {
        ApplicationPrefUtils.setString(activity, HttpRequestEntity.APP_PST, "");
        ApplicationPrefUtils.setString(activity, HttpRequestEntity.LOGIN_ACCOUNT, "");
        UserInformation.getInstance().setmUser(null);
        UserInformation.getInstance().setLogin(false);
        // Calls the callback passed in directly, not one stored in CallbackManager.
        callback.onSuccess(0, new Bundle());
    }
}
