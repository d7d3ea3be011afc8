/*
 * goPay passes the given URL to the SDK's sqLoadUrl, together with the SDK's stored context cast
 * to Activity and a fixed payment title. The stored context therefore has to be an Activity.
 */
package com.lanrato.h5gamessdk.manager;

import android.app.Activity;

import com.lanrato.h5gamessdk.SQGamesSDK;

/**
 * 打开H5支付页
 */
public class PayManager {

    private static PayManager instance;
    private String payUrl;

    private PayManager() {
    }

    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    /**
     * 在SDK当前的Activity上打开支付页，页面的支付结果回调到支付回调
     */
    public void goPay(String url) {
        SQGamesSDK.getInstance().sqLoadUrl((Activity) SQGamesSDK.getInstance().getContext(), url, "支付", null);
    }
}
