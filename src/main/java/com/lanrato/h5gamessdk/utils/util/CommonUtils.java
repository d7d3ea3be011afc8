/*
 * Gathers device and app details as strings, for the SDK to report or to build its pages. Lookups
 * that can fail or lack permission fall back to an empty string instead of throwing, and
 * getUnionDeviceId hashes three of them into one MD5 id. getFloatViewURL joins a fixed page
 * address with the token saved in ApplicationPrefUtils and the app id held by UserInformation, so
 * it only carries a token after one has been saved.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.lanrato.h5gamessdk.model.UserInformation;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * 设备与应用信息工具
 */
public class CommonUtils {

    /** 悬浮窗各页面：1 用户中心，2 礼包，3 客服 */
    private static final String URL_USER_CENTER = "https://h5.example/user_center.html";
    private static final String URL_GIFT = "https://h5.example/gift.html";
    private static final String URL_KEFU = "https://h5.example/service.html";

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The secure setting can be null, and callers always get an empty string instead.
        return id == null ? "" : id;
    }

    /**
     * IMEI；没有权限或取不到时为空字符串
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            // Covers both a missing telephony service and a null id; the catch also covers missing
            // permission, so the result is never null.
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 综合IMEI、Android ID与MAC的设备标识
     */
    public static String getUnionDeviceId(Context context) {
        // The three parts are joined with no separator before hashing, and any part that fails to
        // load adds nothing to the string.
        return getMd5EncryptionStr(getDeviceId(context) + getAndroidID(context)
                + MacAddressUtil.getMacAddress(context));
    }

    public static String getDevicePlate() {
        return "android";
    }

    public static String getOSVersion() {
        // No space is added, so release "13" gives "Android13".
        return "Android" + Build.VERSION.RELEASE;
    }

    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getVersionCode(Context context) {
        try {
            // The numeric versionCode is turned into text by joining it to an empty string; an
            // unknown package gives an empty string.
            return "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 宽*高，单位像素
     */
    public static String getScreenResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For an activity the window's default display fills dm in place, over the values the
        // resources gave.
        if (context instanceof Activity) {
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * 32位小写MD5；null按空字符串计算
     */
    public static String getMd5EncryptionStr(String str) {
        try {
            // Bytes are taken as UTF-8, so the same text always gives the same hash; MD5 and UTF-8
            // are standard on the Java platform, so the catch below should not be reached.
            byte[] digest = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from being sign-extended, and %02x keeps
                // a leading zero, so byte 0x0a becomes "0a" and the result is always 32
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 悬浮窗页面地址，带上已登录的token与游戏id。type：2 礼包，3 客服，其余为用户中心（showLeaveTips）
     */
    public static String getFloatViewURL(Context context, int type) {
        // Type 2 picks the gift page, 3 the service page, and any other value, including 1, the
        // user centre.
        String url = type == 2 ? URL_GIFT : type == 3 ? URL_KEFU : URL_USER_CENTER;
        // The token is read from the "app_pst" key, and is empty when none has been saved;
        // appendQueryParameter encodes both values.
        Uri.Builder builder = Uri.parse(url).buildUpon()
                .appendQueryParameter("token", ApplicationPrefUtils.getString(context, "app_pst", ""))
                .appendQueryParameter("game_id", UserInformation.getInstance().getAppid());
        if (type != 2 && type != 3) {
            // Only user-centre URLs get this parameter, with the type as its value, so type 1 ends
            // the URL with "&showLeaveTips=1".
            builder.appendQueryParameter("showLeaveTips", "" + type);
        }
        return builder.toString();
    }
}
