/*
 * Writes debug, info and error lines to the platform log under one fixed SDK tag.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.util.Log;

/**
 * H5 SDK日志
 */
public class Logger {

    private static final String TAG = "SQH5SDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
