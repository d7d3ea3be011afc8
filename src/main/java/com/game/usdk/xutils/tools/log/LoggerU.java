/*
 * Logs under one fixed tag. Debug and info messages are dropped until setDebug(true) is called,
 * while error messages are always written.
 */
package com.game.usdk.xutils.tools.log;

import android.util.Log;

/**
 * USDK日志，debug关闭时只输出错误日志
 */
public class LoggerU {

	private static final String TAG = "GameUSDK";
	private static boolean isDebug = false;

	public static void setDebug(boolean debug) {
		isDebug = debug;
	}

	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}
}
