/*
 * Saves the first launch time, in seconds since the epoch, into preferences on the first onCreate
 * and logs the stored value on every call.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.app.Activity;

/**
 * 埋点工具：记录首次启动时间
 */
public class SDKTrackerManager {

    private Activity activity;

    public SDKTrackerManager(Activity activity) {
        this.activity = activity;
    }

    public void onCreate() {
        if (StringVerifyUtil.isEmpty(ApplicationPrefUtils.getString(activity, "first_launch_time", ""))) {
            // Dividing by 1000 turns milliseconds into seconds, and later calls leave this value
            // alone.
            ApplicationPrefUtils.setString(activity, "first_launch_time", "" + System.currentTimeMillis() / 1000);
        }
        Logger.i("tracker onCreate, first_launch_time:" + ApplicationPrefUtils.getString(activity, "first_launch_time", ""));
    }
}
