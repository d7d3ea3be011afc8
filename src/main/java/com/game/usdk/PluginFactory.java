/*
 * Maps plugin type numbers to class names and builds plugin objects from them by reflection.
 * loadPluginInfo fills the map from config_plugins.xml in assets. When that file is absent it uses
 * the default platform class for both the user and pay types instead. initPlugin then resolves a
 * type to a class and calls its Context constructor with GameUSDK's stored context.
 */
package com.game.usdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.xutils.SDKTools;

import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 根据assets中的config_plugins.xml加载并创建用户/支付插件
 */
@SuppressLint("UseSparseArrays")
public class PluginFactory {

	/**
	 * Later entries for the same type overwrite earlier ones.
	 */
	private Map<Integer, String> supportedPlugins = new HashMap<Integer, String>();
	public static final String CONFIG_FILE_NAME_PARAMS="config_sdk.properties";
	/**
	 * 未配置插件时使用的默认插件类
	 */
	private static final String USER_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
	private static final String PAY_PLUGIN_DEFAULT_CLASS_NAME = "com.game.usdk.platform.SQPlatformSDK";
	private static final String CONFIG_FILE_NAME_PLUGS = "config_plugins.xml";

	private static final String PLUGIN_NODE_NAME = "plugin";
	private static final String TAG = "PluginFactory";

	// 单例
	private static PluginFactory instance;

	private PluginFactory() {

	}

	public static PluginFactory getInstance() {
		if (instance == null) {
			instance = new PluginFactory();
		}
		return instance;
	}

	private boolean isSupportPlugin(int type) {
		return supportedPlugins.containsKey(type);
	}

	private String getPluginName(int type) {
		return supportedPlugins.containsKey(type) ? supportedPlugins.get(type)
				: null;
	}

	/**
	 * Returns null when the type is not in the map, the class is missing, or the constructor
	 * fails; the plugin receives whatever GameUSDK.getContext holds, which is null before
	 * GameUSDK.init.
	 */
	public Object initPlugin(int type) {
		Object plugin = null;
		Class<?> pluginClass;

		try {
			if (!isSupportPlugin(type)) {
				Log.e(TAG, "The config of the USDK is not support plugin type:"
						+ type);
				return plugin;
			}
			String pluginName = this.getPluginName(type);
			Log.e(TAG, "load plugin:" + pluginName);
			pluginClass = Class.forName(pluginName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			return plugin;
		}

		try {
			plugin = pluginClass.getDeclaredConstructor(Context.class)
					.newInstance(GameUSDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugin;
	}

	/**
	 * 从assets的config_plugins.xml中读取插件配置，没有配置时使用默认插件
	 */
	public void loadPluginInfo(Context context) {
		String xmlPlugins = SDKTools.getAssetConfigs(context, CONFIG_FILE_NAME_PLUGS);
		
		Log.d(TAG, "load xmlPlugins:" + xmlPlugins);

		// Defaults are filled only when the file is absent; a file that omits a type leaves that
		// type unmapped.
		if (xmlPlugins == null) {
			Log.e(TAG, "load *DEFAULT* SDK");
			this.resetUserAndPayPluginConfig();
		} else {
			XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
			try {
				parser.setInput(new StringReader(xmlPlugins));// 设置输入流
															 
				int eventType = parser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tag = parser.getName();
						if (PLUGIN_NODE_NAME.equals(tag)) {
							// Attributes are read by position, so their order in the XML matters:
							// <plugin name="com.x.Pay" type="2"/> maps 2 to com.x.Pay, and a
							// non-numeric second attribute throws NumberFormatException out of
							// this method.
							String name = parser.getAttributeValue(0);
							int type = Integer.parseInt(parser.getAttributeValue(1));
							supportedPlugins.put(type, name);
							Log.d(TAG, "Curr Supported Plugin: " + type
									+ "; name:" + name);
						}
						break;

					default:
						break;
					}
					eventType = parser.next();
				}

			} catch (XmlPullParserException e) {
				// A parse error stops reading but keeps the entries already stored.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	private void resetUserAndPayPluginConfig() {
		if (supportedPlugins != null) {
			// 1 为用户插件
			supportedPlugins.put(IGameUserPluginApi.PLUGIN_TYPE, USER_PLUGIN_DEFAULT_CLASS_NAME);
			resetPayPluginConfig();
		}
	}
	private void resetPayPluginConfig() {
		if (supportedPlugins != null) {
			// 2 为支付插件
			supportedPlugins.put(IGamePayPluginApi.PLUGIN_TYPE, PAY_PLUGIN_DEFAULT_CLASS_NAME);
		}
	}

}
