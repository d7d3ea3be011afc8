/*
 * Keeps the SDK's saved strings, such as the login token, device UUID and first launch time, in
 * one private SharedPreferences file that every read and write below opens by name.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地保存（登录token、账号等）
 */
public class ApplicationPrefUtils {

    private static final String PREF_NAME = "sq_h5_sdk_pref";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getPref(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // commit writes to disk before it returns and blocks the caller meanwhile; its boolean
        // result is dropped.
        getPref(context).edit().putString(key, value).commit();
    }
}
