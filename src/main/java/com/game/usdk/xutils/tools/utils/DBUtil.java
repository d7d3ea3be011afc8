/*
 * Reads and writes single values in a private SharedPreferences file whose name the caller passes
 * as db. The file is opened again on every call.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 以SharedPreferences保存的键值存储，db为文件名
 */
public class DBUtil {

	private static SharedPreferences getDB(Context context, String db) {
		return context.getSharedPreferences(db, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String db, String key, boolean defValue) {
		return getDB(context, db).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String db, String key, boolean value) {
		// commit() writes synchronously, so the value is on disk when the call returns, and the
		// calling thread blocks until then.
		getDB(context, db).edit().putBoolean(key, value).commit();
	}

	/**
	 * 未保存过时返回空字符串
	 */
	public static String getString(Context context, String db, String key) {
		return getDB(context, db).getString(key, "");
	}

	public static void setString(Context context, String db, String key, String value) {
		// Same synchronous commit as setBoolean, so the calling thread waits for the write.
		getDB(context, db).edit().putString(key, value).commit();
	}
}
