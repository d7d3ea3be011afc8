/*
 * Reads the wifi MAC address, giving an empty string whenever it cannot be read.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * WLAN的MAC地址；取不到时为空字符串
 */
public class MacAddressUtil {

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            // Uses the application context to look up the wifi service, so the activity passed in
            // is not kept.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // The catch below also turns security or service errors into an empty string, so
            // callers never get null.
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }
}
