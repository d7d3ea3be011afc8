/*
 * Joins nine device fields from UserInformation as KEY=value pairs separated by |, then
 * Base64-encodes the bytes with NO_WRAP so the result has no line breaks.
 */
package com.lanrato.h5gamessdk.model;

import android.util.Base64;

/**
 * 设备信息串：key=value以|分隔后Base64，取自UserInformation（须先initCellPhoneInfo）
 */
public class DeviceInfo {

    public String getDeviceInfo() {
        UserInformation info = UserInformation.getInstance();
        // String concatenation turns a field that was never set into the text null.
        String str = "DF=" + info.getData_deviceplate()
                + "|OS=" + info.getData_os_version()
                + "|PM=" + info.getData_phone_model()
                + "|AC=" + info.getData_activation_code()
                + "|DC=" + info.getData_device_code()
                + "|RL=" + info.getData_screenresol()
                + "|PN=" + info.getData_package_name()
                + "|PV=" + info.getData_package_version()
                + "|SDKV=" + info.getData_sdk_version();
        // getBytes() uses the platform default charset.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }
}
