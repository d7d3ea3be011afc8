/*
 * Static helpers built on SDKUtil for reading asset files and manifest meta-data.
 * getAssetPropConfig copies the inherited readProperties result into a map. getAssetConfigs and
 * readText turn an asset stream into UTF-8 text. getMetaData falls back to an empty Bundle, so
 * callers need no null check.
 */
package com.game.usdk.xutils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.utils.util.MacAddressUtil;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取assets配置与manifest的meta-data；readProperties与H5 SDK共用
 */
public class SDKTools extends SDKUtil {

	/**
	 * properties文件的全部键值；文件不存在时为空表
	 */
	public static Map<String, String> getAssetPropConfig(Context context, String fileName) {
		Map<String, String> map = new HashMap<String, String>();
		Properties prop = readProperties(context, fileName);
		if (prop != null) {
			// stringPropertyNames skips entries whose key or value is not a String; keys with
			// empty values are kept.
			for (String key : prop.stringPropertyNames()) {
				map.put(key, prop.getProperty(key));
			}
		}
		return map;
	}

	/**
	 * 文件全文（UTF-8）；文件不存在时返回null
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		try {
			// Any IOException, whether from open or during reading, gives null.
			return readText(context.getAssets().open(fileName));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 读完并关闭输入流，按UTF-8返回文本
	 */
	public static String readText(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Copies the stream in 4096-byte chunks until read returns -1, then decodes the whole
		// buffer at once. A multi-byte UTF-8 character split across two chunks therefore stays
		// intact.
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * application的meta-data；没有时返回空Bundle
	 */
	public static Bundle getMetaData(Context context) {
		try {
			// Without GET_META_DATA, metaData would be null.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				return appInfo.metaData;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return new Bundle();
	}

	public static boolean isNullOrEmpty(String str) {
		// True for null, "" and whitespace-only strings such as "  ".
		return TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim());
	}

	public static String getMacAddress(Context context) {
		return MacAddressUtil.getMacAddress(context);
	}
}
