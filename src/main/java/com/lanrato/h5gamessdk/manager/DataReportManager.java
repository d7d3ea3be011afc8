/*
 * Posts role events to the role-report endpoint. The two public methods differ only in the otype
 * they send, enter_game or enter_server. Both build the request from the game's role Bundle plus
 * the saved login account and APP_PST value. Results are only logged, so the caller never learns
 * whether a report succeeded.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;
import android.os.Bundle;

import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

/**
 * 角色数据上报到H5平台
 */
public class DataReportManager {

    private static final String URL_ROLE_REPORT = "https://h5.example/api/role_report";
    private static DataReportManager instance;

    private DataReportManager() {
    }

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    /**
     * 进入游戏（1000、1003）
     */
    public void reportEnterGameData(Activity activity, Bundle roleBundle, int dataType) {
        report(activity, roleBundle, dataType, "enter_game");
    }

    /**
     * 进入区服、创建角色（1001、1002）
     */
    public void reportEnterGameServerData(Activity activity, Bundle roleBundle, int dataType) {
        report(activity, roleBundle, dataType, "enter_server");
    }

    /**
     * dataType is not put into the request; it appears only in the log messages.
     */
    private void report(Activity activity, Bundle roleBundle, final int dataType, String otype) {
        HttpRequestEntity entity = new HttpRequestEntity(roleBundle);
        entity.put(HttpRequestEntity.OTYPE, otype);
        // These keys are the ones LoginManager writes on login and clears on logout. Before any
        // login, or after logout, both values are empty strings.
        entity.put(HttpRequestEntity.LOGIN_ACCOUNT, ApplicationPrefUtils.getString(activity, HttpRequestEntity.LOGIN_ACCOUNT, ""));
        entity.put(HttpRequestEntity.APP_PST, ApplicationPrefUtils.getString(activity, HttpRequestEntity.APP_PST, ""));
        new HttpTask(activity, false, true).post(URL_ROLE_REPORT, entity.buildRequestEntityForSend(), new GameSDKCallback() {
            @Override
            public void onSuccess(String data, String msg) {
                Logger.i("role report success, dataType:" + dataType);
            }

            @Override
            public void onError(int code, String msg) {
                // The server's error code is not logged, only the message and dataType.
                Logger.e("role report failed, dataType:" + dataType + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                Logger.e("role report failed, dataType:" + dataType + ",msg:" + msg);
            }
        });
    }
}
