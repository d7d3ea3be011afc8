/*
 * Returns this app's version code and version name as strings, both taken from CommonUtils.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;

/**
 * 本应用的版本信息
 */
public class LocalUtil {

	public static String getPackageVersion(Context context) {
		return CommonUtils.getVersionCode(context);
	}

	public static String getPackageVersionName(Context context) {
		return CommonUtils.getVersionName(context);
	}
}
