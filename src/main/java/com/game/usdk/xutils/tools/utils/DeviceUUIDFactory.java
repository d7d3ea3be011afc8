package com.game.usdk.xutils.tools.utils;

/**
 * 设备UUID，与H5 SDK共用同一实现
 */
public class DeviceUUIDFactory extends com.lanrato.h5gamessdk.utils.util.DeviceUUIDFactory {
}
