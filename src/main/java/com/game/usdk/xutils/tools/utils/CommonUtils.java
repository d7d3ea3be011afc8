/*
 * Adds a version-name lookup on top of the inherited device and app helpers.
 */
package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息工具，与H5 SDK共用同一实现
 */
public class CommonUtils extends com.lanrato.h5gamessdk.utils.util.CommonUtils {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name yields an empty string instead of an exception.
			return "";
		}
	}
}
