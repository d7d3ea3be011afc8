/*
 * Hands out one device UUID for each process and keeps it in preferences, so later runs read the
 * same value back. The first getInstance call loads the saved value; if there is none, it derives
 * one from the Android ID, or makes a random one when that ID is empty, and saves it before use.
 */
package com.lanrato.h5gamessdk.utils.util;

import android.content.Context;

import java.util.UUID;

/**
 * 设备UUID：由Android ID生成，取不到时随机生成；保存后不再变化
 */
public class DeviceUUIDFactory {

    private static final String KEY_DEVICE_UUID = "device_uuid";
    private static DeviceUUIDFactory instance;
    private String uuid;

    protected DeviceUUIDFactory() {
    }

    /**
     * Synchronized so that two threads that call first cannot each create and save a different
     * UUID.
     */
    public static synchronized DeviceUUIDFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUUIDFactory();
            String saved = ApplicationPrefUtils.getString(context, KEY_DEVICE_UUID, "");
            if (StringVerifyUtil.isEmpty(saved)) {
                String androidId = CommonUtils.getAndroidID(context);
                // nameUUIDFromBytes is deterministic, so the same Android ID always gives the same
                // name-based UUID; the bytes come from the platform default charset.
                saved = (StringVerifyUtil.isEmpty(androidId) ? UUID.randomUUID()
                        : UUID.nameUUIDFromBytes(androidId.getBytes())).toString();
                ApplicationPrefUtils.setString(context, KEY_DEVICE_UUID, saved);
            }
            // The context is used only on the first call; later calls return the cached instance
            // whatever context they pass.
            instance.uuid = saved;
        }
        return instance;
    }

    public String getDeviceUUID() {
        return uuid;
    }
}
