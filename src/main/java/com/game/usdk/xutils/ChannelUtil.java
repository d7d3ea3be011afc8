/*
 * Reads the channel referer from the properties file named by IData.CONFIG_CHANNEL_NAME.
 */
package com.game.usdk.xutils;

import android.content.Context;

import com.game.usdk.interfaces.IData;

import java.util.Properties;

/**
 * 渠道号：sq_channel.cfg中的REFERER，未配置时为空字符串
 */
public class ChannelUtil {

	public static String getChannel(Context context) {
		Properties prop = SDKTools.readProperties(context, IData.CONFIG_CHANNEL_NAME);
		// A null Properties and a missing REFERER key both give an empty string.
		return prop == null ? "" : prop.getProperty("REFERER", "");
	}
}
