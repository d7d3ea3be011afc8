/*
 * Checks whether the given activity currently holds the external-storage write permission;
 * checkSelfPermission exists on Activity only from API 23.
 */
package com.lanrato.h5gamessdk.utils.images;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 文件读写相关
 */
public class FileUtils {

    /**
     * 是否有外部存储写权限
     */
    public static boolean hasPermission(Activity activity) {
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
