/*
 * Passes the call to NetworkUtils and returns WIFI, MOBILE or NONE for the active connection.
 */
package com.game.usdk.xutils.tools.net;

import android.content.Context;

import com.lanrato.h5gamessdk.net.NetworkUtils;

/**
 * 网络类型工具
 */
public class NetworkUtil {

	/**
	 * 网络类型名称，如 WIFI、MOBILE；无网络时为 NONE
	 */
	public static String getNetworkName(Context context) {
		return NetworkUtils.getNetWorkTypeName(context);
	}
}
