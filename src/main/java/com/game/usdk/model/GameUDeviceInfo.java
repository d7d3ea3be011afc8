/*
 * Ordered map of short device keys to values, filled once in the constructor and turned into a
 * compact Base64 string by getDeviceInfo. Because it extends LinkedHashMap, the string lists
 * entries in the order of the put calls, not the order in which the constants are declared.
 * DataReportManager.reportGameData and GameUReqOfVerifyToken send that string as device_info.
 */
package com.game.usdk.model;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.game.usdk.xutils.tools.utils.ScreenUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class GameUDeviceInfo extends LinkedHashMap<String, Object> implements Serializable {

    public static final long serialVersionUID = 1L;
    public static final String KEY_IS_CLIENT = "IC";
    public static final String KEY_DEVICEFORM = "DF";
    public static final String KEY_OS_VERSION = "OS";
    public static final String KEY_ACTIVATION_TIME = "AT";
    public static final String KEY_DEVICE_CODE = "DC";
    public static final String KEY_PHONE_MODEL = "PM";
    public static final String KEY_BROWSER = "BW";
    public static final String KEY_ACTIVATION_CODE = "AC";
    public static final String KEY_RESOLUTION = "RL";
    public static final String KEY_PACKAGE_NAME = "PN";
    public static final String KEY_PACKAGE_VERSION = "PV";
    public static final String KEY_SDK_VERSION = "SDKV";
    public static final String KEY_IDFA = "IDFA"; // IOS 用
    public static final String KEY_IMEI = "IMEI";
    public static final String KEY_ANDROIDID = "ADID";
    public static final String KEY_UEANDROIDID = "UEADID";

    public GameUDeviceInfo(Context context) {
        put(KEY_IS_CLIENT, "1");
        put(KEY_DEVICEFORM, "android");
        put(KEY_OS_VERSION, CommonUtils.getOSVersion());
        put(KEY_ACTIVATION_TIME, DBUtil.getString(context, "db_usdk_game", "key_first_launch_time"));
        put(KEY_DEVICE_CODE, CommonUtils.getUnionDeviceId(context));
        put(KEY_PHONE_MODEL, Build.MODEL);
        put(KEY_BROWSER, "");
        put(KEY_ACTIVATION_CODE, DeviceUUIDFactory.getInstance(context).getDeviceUUID());
        // Casts context to Activity for ScreenUtil, so building this with a Context that is not an
        // Activity throws ClassCastException; the value is width*height in pixels.
        put(KEY_RESOLUTION, ScreenUtil.getInstance((Activity) context).getPxWidth()
                + "*" + ScreenUtil.getInstance((Activity) context).getPxHeight());
        put(KEY_PACKAGE_NAME, context.getPackageName());
        put(KEY_PACKAGE_VERSION, CommonUtils.getVersionName(context));
        put(KEY_SDK_VERSION, GameUSDKCheckList.SDK_VERSION);
        put(KEY_IDFA, "");
        put(KEY_UEANDROIDID, CommonUtils.getAndroidID(context));
        // Same Android ID as UEADID, stored as its MD5 hash.
        put(KEY_ANDROIDID, CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(context)));
        // IMEI is put last even though its key is declared earlier, so it comes last in the
        // encoded string.
        put(KEY_IMEI, CommonUtils.getDeviceId(context));

    }

    /**
     * Joins entries as key=value separated by "|", with null values written as empty strings, then
     * drops the trailing "|" and Base64-encodes the bytes in the platform default charset, with no
     * line breaks. For example, IC=1 and AT=null give "IC=1|AT=" before encoding.
     */
    public String getDeviceInfo() {
        StringBuilder deviceInfo = new StringBuilder();
        for (Map.Entry<String, Object> entry : entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if(value == null){
                value = "";
            }
            deviceInfo.append(key).append("=")
                    .append(value).append("|");
        }

        String deviceInfoByBase64 = deviceInfo.toString().substring(0, deviceInfo.toString().length() - 1);
        return Base64.encodeToString(deviceInfoByBase64.getBytes(),
                Base64.NO_WRAP);
    }

}
