/*
 * Declares the SDK entry points a game calls: init, login, role reporting, payment, logout, the
 * back-to-login listener and the user center. Most of them take the host Activity, and results
 * come back through SQSDKCallback. The on* methods take the same arguments as Activity lifecycle
 * callbacks, so a host Activity can forward its own events to the SDK.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * H5 SDK对外接口
 */
public interface IGameSDK {

    public void sqSDKInit(Activity activity, SQSDKCallback callback);

    public void sqSDKLogin(Activity activity, SQSDKCallback callback);

    public void sqSDKReportRoleInfo(Activity activity, Bundle roleBundle);

    public void sqSDKGamePay(Activity activity, String payConfigData, SQSDKCallback callback);

    /**
     * Only registers a callback and takes no Activity.
     */
    public void sqSDKBackLoginViewListener(SQSDKCallback callback);

    public void sqSDKLogout(Activity activity, SQSDKCallback callback);

    public void sqOpenUserCenter(Activity activity, int showLeaveTips);

    public void onCreate(Activity activity);

    public void onStart(Activity activity);

    public void onRestart(Activity activity);

    public void onResume(Activity activity);

    public void onPause(Activity activity);

    public void onStop(Activity activity);

    public void onDestroy(Activity activity);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public void onNewIntent(Intent intent);
}
