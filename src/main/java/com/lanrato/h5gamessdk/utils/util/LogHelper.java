/*
 * Sends an info-level log line under a tag the caller gives.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * 带tag的日志
 */
public class LogHelper {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
