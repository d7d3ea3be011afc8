/*
 * Holds process-wide SDK state in a lazily created singleton: the app id and login switches from
 * manifest meta-data, device and package identifiers, the channel Properties from sq_channel.cfg,
 * and init, login and current-user state. initCellPhoneInfo fills most fields in one pass and
 * should run before any HttpRequestEntity is built, since that class reads these getters and the
 * Properties on every request. The remaining methods are plain getters and setters, and the
 * boolean flags stay false until something sets them.
 */
package com.lanrato.h5gamessdk.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.net.NetworkUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory;
import com.lanrato.h5gamessdk.utils.util.Installation;
import com.lanrato.h5gamessdk.utils.util.MacAddressUtil;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

/**
 * User information for SDK
 */
public class UserInformation {

    /**
     * Created on the first getInstance call; lock is an empty array used only as the monitor for
     * that creation.
     */
    private static UserInformation instance = null;
    private static byte[] lock = new byte[0];
    private SQUserInfo mUser;
    private boolean isDisplayCode = false;

    private UserInformation() {
    }

    public static UserInformation getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserInformation();
                }
            }
        }
        return instance;
    }


    /**
     * Creates an empty SQUserInfo whenever none is held, so this never returns null, even after
     * setmUser(null).
     */
    public SQUserInfo getmUser() {
        if (mUser == null) {
            mUser = new SQUserInfo();
        }
        return mUser;
    }

    public void setmUser(SQUserInfo mUser) {
        this.mUser = mUser;
    }

    /**
     * Most of these are filled by initCellPhoneInfo and stay null until it runs; data_isdblink and
     * data_deep_link_url are set only through their setters.
     */
    private String data_apps;
    private String data_deviceplate;
    private String data_imei;
    /**
     * MD5加密
     */
    private String data_androidid;
    /**
     * UE的android id获取
     */
    private String data_ueandroidid;
    private String data_language;
    private String data_mac;
    private String data_nettype;
    private String data_package_name;
    private String data_os_version;
    private String data_package_version;
    private String data_phone_model;
    private String data_publish_platform;

    private String data_sdk_version;
    private String data_game_id;
    private String data_is_first;
    private String data_isdblink;
    private String data_activation_code;
    private String data_device_code;
    private String data_activation_time;

    private String data_deep_link_url;
    private String data_screenresol;

    /**
     * appid comes from the SQH5SDK.appid meta-data and also becomes data_game_id.
     * adConfigProperties holds what SDKUtil.readProperties returned for sq_channel.cfg, and
     * readers treat null as no channel config and use their defaults.
     */
    private String appid;
    private Properties adConfigProperties;

    private boolean isInit = false;
    private boolean isLogin = false;

    /**
     * Third-party login switches from manifest meta-data; each stays false unless its key is
     * present.
     */
    private boolean isOpenThirdPartLogin = false;
    private boolean isOpenWXLogin = false;
    private boolean isOpenQQLogin = false;
    private boolean isOpenWBLogin = false;

    /**
     * get needed info from AndroidManifest and the device
     */
    public void initCellPhoneInfo(Context context) {
        // The manifest part runs first. A missing meta-data bundle or appid key shows a toast and
        // throws, and that exception, like a failed package lookup, is caught below and reported
        // through callback 1 with code -10002. Device collection still runs afterwards, leaving
        // appid and data_game_id at their previous value, which is null on the first call.
        try {
            String pkgName = context.getPackageName();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    pkgName, PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle == null || !bundle.containsKey("SQH5SDK.appid")) {
                CommonUtils.showToast(context, "请在 AndroidManifest.xml 中配置[SQH5SDK.appid]");
                throw new IllegalArgumentException("请在AndroidManifest.xml中的[meta-data]配置[SQH5SDK.appid]参数");
            }
            // Converted with String.valueOf because numeric meta-data values come back as Integer,
            // not String.
            appid = String.valueOf(bundle.get("SQH5SDK.appid"));

            if (bundle.containsKey("SQH5SDK.channelId")) {
                String.valueOf(bundle.get("SQH5SDK.channelId"));
            } else {
                Log.w("37SDK", "[SQH5SDK.channelId] 参数未配置");
            }
            if (bundle.containsKey("SQH5SDK.sdkVersion")) {
                String.valueOf(bundle.get("SQH5SDK.sdkVersion"));
            } else {
                Log.w("37SDK", "[SQH5SDK.sdkVersion] 参数未配置");
            }
            // getBoolean yields false when the value is not a boolean; an absent key leaves the
            // earlier value untouched.
            if(bundle.containsKey("SQH5SDK.isOpenThirdPartLogin")){
                isOpenThirdPartLogin = bundle.getBoolean("SQH5SDK.isOpenThirdPartLogin");
            }

            if(bundle.containsKey("SQH5SDK.isOpenQQLogin")){
                isOpenQQLogin = bundle.getBoolean("SQH5SDK.isOpenQQLogin");
            }

            if(bundle.containsKey("SQH5SDK.isOpenWXLogin")){
                isOpenWXLogin = bundle.getBoolean("SQH5SDK.isOpenWXLogin");
            }

            if(bundle.containsKey("SQH5SDK.isOpenWBLogin")){
                isOpenWBLogin = bundle.getBoolean("SQH5SDK.isOpenWBLogin");
            }
        } catch (Exception e) {
            e.printStackTrace();
            CallbackManager.getInstance().getCallback(1).onFailure(-10002, e.getMessage());
        }

        data_apps = Installation.id(context);
        data_deviceplate = CommonUtils.getDevicePlate();//平台
        data_imei = CommonUtils.getDeviceId(context);
        data_package_name = CommonUtils.getPackageName(context);
        // The raw Android ID is read first because data_androidid below is its MD5 string.
        data_ueandroidid = CommonUtils.getAndroidID(context);
        data_androidid = CommonUtils.getMd5EncryptionStr(data_ueandroidid);//MD5加密
        data_language = CommonUtils.getSystemLanguage();
        data_mac = MacAddressUtil.getMacAddress(context);
        data_nettype = NetworkUtils.getNetWorkTypeName(context);
        data_os_version = CommonUtils.getOSVersion();//操作系统版本
        data_package_version = CommonUtils.getVersionCode(context);
        // Spaces are removed from the model name, so "A B 1" is sent as "AB1"; a null or empty
        // MODEL becomes "".
        data_phone_model = TextUtils.isEmpty(Build.MODEL)?"": Build.MODEL.replaceAll(" ","");
        data_sdk_version = SQGamesSDK.SDK_VERSION;
        // The game id mirrors the manifest appid, and HttpRequestEntity sends it as both GAME_ID
        // and LAUNCH_GAME.
        data_game_id = appid;

        // Reset to empty on every init; only setData_is_first changes it afterwards.
        data_is_first = "";
        data_activation_code = DeviceUUIDFactory.getInstance(context).getDeviceUUID();
        data_device_code = CommonUtils.getUnionDeviceId(context);
        // The stored first-launch time from preferences, or "" when that key was never written.
        data_activation_time = ApplicationPrefUtils.getString(context, "first_launch_time", "");

        data_screenresol = CommonUtils.getScreenResolution(context);

        // Loaded last, then data_publish_platform takes the REFERER property, with h5_test when
        // the Properties or key are missing; putBasicParams later sends the PUBLISH_PLATFORM
        // property under that key instead.
        adConfigProperties = SDKUtil.readProperties(context, "sq_channel.cfg");
        data_publish_platform = adConfigProperties == null ? "h5_test" : adConfigProperties.getProperty("REFERER", "h5_test");
    }

    public String getData_apps() {
        return data_apps;
    }

    public void setData_apps(String data_apps) {
        this.data_apps = data_apps;
    }

    public String getData_deviceplate() {
        return data_deviceplate;
    }

    public void setData_deviceplate(String data_deviceplate) {
        this.data_deviceplate = data_deviceplate;
    }

    public String getData_imei() {
        return data_imei;
    }

    public void setData_imei(String data_imei) {
        this.data_imei = data_imei;
    }

    public String getData_package_name() {
        return data_package_name;
    }

    public void setData_package_name(String data_package_name) {
        this.data_package_name = data_package_name;
    }

    public String getData_androidid() {
        return data_androidid;
    }

    public void setData_androidid(String data_androidid) {
        this.data_androidid = data_androidid;
    }

    public String getData_ueandroidid() {
        return data_ueandroidid;
    }

    public void setData_ueandroidid(String data_ueandroidid) {
        this.data_ueandroidid = data_ueandroidid;
    }

    public String getData_language() {
        return data_language;
    }

    public void setData_language(String data_language) {
        this.data_language = data_language;
    }

    public String getData_mac() {
        return data_mac;
    }

    public void setData_mac(String data_mac) {
        this.data_mac = data_mac;
    }

    public String getData_nettype() {
        return data_nettype;
    }

    public void setData_nettype(String data_nettype) {
        this.data_nettype = data_nettype;
    }

    public String getData_os_version() {
        return data_os_version;
    }

    public void setData_os_version(String data_os_version) {
        this.data_os_version = data_os_version;
    }

    public String getData_package_version() {
        return data_package_version;
    }

    public void setData_package_version(String data_package_version) {
        this.data_package_version = data_package_version;
    }

    public String getData_phone_model() {
        return data_phone_model;
    }

    public void setData_phone_model(String data_phone_model) {
        this.data_phone_model = data_phone_model;
    }

    public String getData_publish_platform() {
        return data_publish_platform;
    }

    public void setData_publish_platform(String data_publish_platform) {
        this.data_publish_platform = data_publish_platform;
    }

    public String getData_sdk_version() {
        return data_sdk_version;
    }

    public void setData_sdk_version(String data_sdk_version) {
        this.data_sdk_version = data_sdk_version;
    }

    public String getData_game_id() {
        return data_game_id;
    }

    public void setData_game_id(String data_game_id) {
        this.data_game_id = data_game_id;
    }

    public String getData_is_first() {
        return data_is_first;
    }

    public void setData_is_first(String data_is_first) {
        this.data_is_first = data_is_first;
    }

    public String getData_isdblink() {
        return data_isdblink;
    }

    public void setData_isdblink(String data_isdblink) {
        this.data_isdblink = data_isdblink;
    }

    public String getData_deep_link_url() {
        return data_deep_link_url;
    }

    public void setData_deep_link_url(String data_deep_link_url) {
        this.data_deep_link_url = data_deep_link_url;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }


    /**
     * initCellPhoneInfo sets neither isInit nor isLogin; callers set them through these setters.
     */
    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isOpenWXLogin() {
        return isOpenWXLogin;
    }

    public boolean isOpenQQLogin() {
        return isOpenQQLogin;
    }

    public boolean isOpenWBLogin() {
        return isOpenWBLogin;
    }

    public boolean isOpenThirdPartLogin() {
        return isOpenThirdPartLogin;
    }

    /**
     * Defaults to false; only setDisplayCode changes it.
     */
    public boolean isDisplayCode() {
        return isDisplayCode;
    }

    public void setDisplayCode(boolean displayCode) {
        isDisplayCode = displayCode;
    }

    public String getData_device_code() {
        return data_device_code;
    }

    public void setData_device_code(String data_device_code) {
        this.data_device_code = data_device_code;
    }

    public String getData_activation_code() {
        return data_activation_code;
    }

    public void setData_activation_code(String data_activation_code) {
        this.data_activation_code = data_activation_code;
    }

    public String getData_activation_time() {
        return data_activation_time;
    }

    public void setData_activation_time(String data_activation_time) {
        this.data_activation_time = data_activation_time;
    }

    public String getData_screenresol() {
        return data_screenresol;
    }

    public void setData_screenresol(String data_screenresol) {
        this.data_screenresol = data_screenresol;
    }

    /**
     * Returns the held Properties object itself, so changes made through it affect every later
     * request built from it.
     */
    public Properties getAdConfigProperties() {
        return adConfigProperties;
    }

    public void setAdConfigProperties(Properties adConfigProperties) {
        this.adConfigProperties = adConfigProperties;
    }
}
