/*
 * Builds the parameter map for an SDK HTTP request: a HashMap of string keys to values, filled
 * from a Bundle, from a JSON string, or with only the shared device and channel fields. The Bundle
 * constructors and putBasicParams read the UserInformation singleton and its channel Properties on
 * every build, so UserInformation.initCellPhoneInfo should have run first; otherwise device fields
 * are null and channel fields fall back to their literal defaults. Callers then turn the map into
 * JSON text with toString or getBytes, or into string-only form with buildRequestEntityForSend.
 * setPath and getPath carry a separate location made from a path prefix and an MD5 string of a
 * file name.
 */
package com.lanrato.h5gamessdk.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestEntity extends HashMap<String, Object> implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Of these lowercase field names, only NAME_TJ_H5, APPID and GAME_ID are written by this
     * class; the others are for callers building their own entries.
     */
    public static final String FROM = "from";
    public static final String AJAX = "ajax";
    public static final String S = "s";
    public static final String OTYPE = "otype";
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String CONFIRM_PASSWORD = "password1";
    public static final String PHONE_CODE = "phone_code";
    public static final String PHONE_ACCOUNT = "phone_account";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String NAME_TJ_H5 = "tj_h5tg";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String REFER = "referer";
    public static final String REFERER_PARAM = "referer_param";
    public static final String SAVE_STATE = "save_state";
    public static final String DEVICE_ID = "device_id";
    public static final String APPID = "appid";
    public static final String CALLBACK = "callback";
    public static final String GAME_ID = "game_id";
    public static final String APP_OPENID = "app_openid";
    public static final String APP_ACCESS_TOKEN = "app_access_token";
    public static final String APP_PST = "app_pst";
    public static final String APP_EXPIRE_IN = "app_expire_in";
    public static final String APP_REFRESH_TOKEN = "app_refresh_token";
    public static final String DEVICE_TIME = "device_time";
    public static final String TIMESTAMP = "timestamp";
    public static final String CODE = "code";
    public static final String IMG_CODE = "img_code";


    /**
     * Upper-case keys for device, package and channel data; putBasicParams writes each of them,
     * some from UserInformation getters and some from the channel Properties.
     */
    public static final String DATA_APPS = "APPS";
    public static final String DATA_DEVICEPLATE = "DEVICEFORM";
    public static final String DATA_IMEI = "IMEI";
    public static final String DATA_ANDROID_ID = "ANDROIDID";
    public static final String DATA_UE_ANDROID_ID = "UEANDROIDID";
    public static final String DATA_MAC = "MAC";
    public static final String DATA_LANGUAGE = "LANGUAGE";
    public static final String DATA_NETTYPE = "NET_TYPE";
    public static final String DATA_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String DATA_OS_VERSION = "OS_VERSION";
    public static final String DATA_PACKAGE_VERSION = "PACKAGE_VERSION";
    public static final String DATA_PHONE_MODEL = "PHONE_MODEL";
    public static final String DATA_LAUNCH_TIME = "LAUNCH_TIME";
    public static final String DATA_LAUNCH_GAME = "LAUNCH_GAME";
    public static final String DATA_IS_FIRST = "IS_FIRSTLAUNCH";
    public static final String DATA_PTCODE = "PT_CODE";
    public static final String DATA_SDK_VERSION = "SDK_VERSION";
    public static final String DATA_PLATFORM = "PLAT_FORM";
    public static final String DATA_GAME_ID = "GAME_ID";
    public static final String DATA_ADTYPE = "AD_TYPE";
    public static final String DATA_REFERER_TYPE = "REFERER_TYPE";
    public static final String DATA_REFERER = "REFERER";
    public static final String DATA_REFERER_PARAM = "REFERER_PARAM";
    public static final String DATA_ADPARAM = "AD_PARAM";
    public static final String DATA_BROWSER = "BROWSER";
    public static final String DATA_THIRDPLATFORM = "THIRD_PLATFORM";
    public static final String DATA_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
    public static final String DATA_SCREENRESOL = "RESOLUTION";

    public static final String DATA_ACTIVATION_CODE = "ACTIVATION_CODE";
    public static final String DATA_DEVICE_CODE = "DEVICE_CODE";
    public static final String DATA_ACTIVATION_TIME = "ACTIVATION_TIME";

    /**
     * Plain fields rather than map entries, so neither ever appears in toString or
     * buildRequestEntityForSend output.
     */
    public String path;
    public String fileName;

    /**
     * Fills only the shared device and channel fields; unlike the Bundle constructors it adds no
     * tj_h5tg, appid or game_id entries.
     */
    public HttpRequestEntity() {
        putBasicParams();
    }

    public HttpRequestEntity(Bundle b) {
        this(b, true);
    }

    /**
     * Builds in three layers, each able to replace keys from earlier ones: optional basic params,
     * then tj_h5tg, appid and game_id, then every Bundle entry, so a Bundle key with one of those
     * names wins. Bundle values that are null or print as an empty string are stored as "", so a
     * Bundle holding s=1 and phone=null yields s=1 and phone="".
     */
    public HttpRequestEntity(Bundle b, boolean isAddBasicParams) {
        if (isAddBasicParams) {
            putBasicParams();
        }
        //tj_h5tg：PT_CODE|REFERER_TYPE|设备信息
        Properties prop = UserInformation.getInstance().getAdConfigProperties();
        // Each of the first two parts falls back to its literal default when the channel
        // Properties are absent or lack the key, so with no config loaded the string starts with
        // h5zy|h503|.
        String h5tjStr = (prop == null ? "h5zy" : prop.getProperty(DATA_PTCODE, "h5zy"))
                + "|" + (prop == null ? "h503" : prop.getProperty(DATA_REFERER_TYPE, "h503")) + "|"
                + new DeviceInfo().getDeviceInfo();
        Logger.d("h5tjStr:" + h5tjStr);

        put(NAME_TJ_H5, h5tjStr);
        put(APPID, UserInformation.getInstance().getAppid());
        // APPID and GAME_ID both carry the same manifest appid value.
        put(GAME_ID, UserInformation.getInstance().getAppid());
        if (b != null) {
            Set<String> keys = b.keySet();
            for (String key : keys) {
                Object value = b.get(key);
                if (value != null && !String.valueOf(value).isEmpty()) {
                    put(key, value);
                } else {
                    put(key, "");
                }
            }
        }
    }

    /**
     * Copies every top-level JSON field as is, with no basic params; nested values stay JSONObject
     * or JSONArray and a JSON null is kept as JSONObject.NULL. Malformed input throws before any
     * put, leaving the map empty.
     */
    public HttpRequestEntity(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray names = object.names();
            // names() returns null for an empty JSON object, hence the zero length.
            int length = names == null ? 0 : names.length();
            for (int i = 0; i < length; i++) {
                String key = names.get(i).toString();
                Object value = object.opt(key);
                put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void putBasicParams() {
        put(DATA_APPS, UserInformation.getInstance().getData_apps());
        put(DATA_DEVICEPLATE, UserInformation.getInstance().getData_deviceplate());
        put(DATA_IMEI, UserInformation.getInstance().getData_imei());
        put(DATA_ANDROID_ID, UserInformation.getInstance().getData_androidid());
        put(DATA_UE_ANDROID_ID, UserInformation.getInstance().getData_ueandroidid());
        put(DATA_LANGUAGE, UserInformation.getInstance().getData_language());
        put(DATA_MAC, UserInformation.getInstance().getData_mac());
        put(DATA_NETTYPE, UserInformation.getInstance().getData_nettype());
        put(DATA_PACKAGE_NAME, UserInformation.getInstance().getData_package_name());
        put(DATA_OS_VERSION, UserInformation.getInstance().getData_os_version());
        put(DATA_PACKAGE_VERSION, UserInformation.getInstance().getData_package_version());
        put(DATA_PHONE_MODEL, UserInformation.getInstance().getData_phone_model());
        put(DATA_PUBLISH_PLATFORM, UserInformation.getInstance().getData_publish_platform());
        put(DATA_SDK_VERSION, UserInformation.getInstance().getData_sdk_version());
        put(DATA_GAME_ID, UserInformation.getInstance().getData_game_id());
        put(DATA_IS_FIRST, UserInformation.getInstance().getData_is_first());

        put(DATA_ACTIVATION_CODE, UserInformation.getInstance().getData_activation_code());
        put(DATA_DEVICE_CODE, UserInformation.getInstance().getData_device_code());
        put(DATA_ACTIVATION_TIME, UserInformation.getInstance().getData_activation_time());

        put(DATA_SCREENRESOL, UserInformation.getInstance().getData_screenresol());

        // Seconds since the epoch as a string; for example 12345678 ms becomes "12345".
        put(DATA_LAUNCH_TIME, System.currentTimeMillis() / 1000 + "");
        // LAUNCH_GAME reuses the game id, which initCellPhoneInfo sets to the manifest appid.
        put(DATA_LAUNCH_GAME, UserInformation.getInstance().getData_game_id());

        // Channel values come from the config Properties, each key falling back to its literal
        // default when none were loaded. Because this runs after the UserInformation puts,
        // PUBLISH_PLATFORM ends with the PUBLISH_PLATFORM property or "", replacing the value
        // written above.
        Properties prop = UserInformation.getInstance().getAdConfigProperties();
        put(DATA_PUBLISH_PLATFORM, prop == null ? "" : prop.getProperty(DATA_PUBLISH_PLATFORM, ""));
        put(DATA_THIRDPLATFORM, prop == null ? "" : prop.getProperty(DATA_THIRDPLATFORM, ""));
        put(DATA_PTCODE, prop == null ? "h5zy" : prop.getProperty(DATA_PTCODE, "h5zy"));
        put(DATA_BROWSER, prop == null ? "" : prop.getProperty(DATA_BROWSER, ""));
        put(DATA_PLATFORM, prop == null ? "h5sdk" : prop.getProperty(DATA_PLATFORM, "h5sdk"));
        put(DATA_REFERER_TYPE, prop == null ? "h503" : prop.getProperty(DATA_REFERER_TYPE, "h503"));
        put(DATA_REFERER, prop == null ? "h5_test" : prop.getProperty(DATA_REFERER, "h5_test"));
        put(DATA_REFERER_PARAM, prop == null ? "" : prop.getProperty(DATA_REFERER_PARAM, ""));
        put(DATA_ADPARAM, prop == null ? "" : prop.getProperty(DATA_ADPARAM, ""));
        put(DATA_ADTYPE, prop == null ? "" : prop.getProperty(DATA_ADTYPE, ""));

    }

    /**
     * getPath reads both fields, so this must be called before it.
     */
    public void setPath(String path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    /**
     * Expects alternating key and value arguments; an odd count yields "{}". Keys go through
     * String.valueOf, and putOpt skips pairs whose value is null, so createJson("a", 1, "b", null)
     * gives {"a":1}.
     */
    protected static String createJson(Object... keyvalues) {
        int len = keyvalues.length;
        if (len % 2 != 0) {
            return new JSONObject().toString();
        }
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < len / 2; i++) {
                obj.putOpt(String.valueOf(keyvalues[i * 2]), keyvalues[i * 2 + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Writes the entries as one JSON object in HashMap iteration order, not insertion order. With
     * Android's JSONObject a null value removes its key, and an entry that put rejects, such as a
     * null key or a non-finite double, is logged and skipped.
     */
    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        } else {
            JSONObject json = new JSONObject();
            Iterator<Entry<String, Object>> iterator = this.entrySet()
                    .iterator();
            while (iterator.hasNext()) {
                Entry<String, Object> entry = iterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                try {
                    json.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return json.toString();
        }
    }

    /**
     * Returns null only when toString yields an empty string; otherwise the JSON text encoded in
     * the platform default charset.
     */
    public byte[] getBytes() {
        byte[] bytes = null;
        String content = toString();
        if (!TextUtils.isEmpty(content))
            bytes = content.getBytes();
        return bytes;
    }

    /**
     * Joins the path prefix with the MD5 string that CommonUtils computes from fileName.
     */
    public String getPath() {
        return path + CommonUtils.getMd5EncryptionStr(fileName);
    }

    /**
     * Flattens every value with String.valueOf, so null becomes "null" and numbers or JSON values
     * become their text form. The result is a new map, so later changes to this entity do not
     * reach it.
     */
    public Map<String, String> buildRequestEntityForSend() {
        Map<String, String> requestMap = new HashMap<String, String>();
        Iterator<Entry<String, Object>> iterator = this.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            requestMap.put(key, String.valueOf(value));
        }
        return requestMap;
    }

}
