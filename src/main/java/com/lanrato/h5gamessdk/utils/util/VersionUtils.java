/*
 * Reports whether the device's API level is at or above the given level.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.os.Build;

/**
 * 系统版本判断
 */
public class VersionUtils {

    public static boolean isUpOrEqualVersion(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }
}
