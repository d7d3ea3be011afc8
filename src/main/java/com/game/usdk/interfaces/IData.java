/*
 * Shared string constants: a config file name, role data keys, the uppercase keys of the
 * activation map that DataReportManager.reportDeviceInfo fills and posts, and the key string added
 * to the game-data signature. DataReportManager and GameUChannel implement this interface, so
 * these names are used there without qualification.
 */
package com.game.usdk.interfaces;

/**
 * 数据上报等使用的key值
 */
public interface IData {

	// ============================================ 配置文件名
	// ===================================================//

	public static final String CONFIG_CHANNEL_NAME = "sq_channel.cfg";

	// ============================================ 账号操作数据
	// ===================================================//
	public static final String ROLEID = "roleId";
	public static final String ROLENAME = "roleName";
	public static final String ROLELEVEL = "roleLevel";
	public static final String SERVERID = "serverId";
	public static final String SERVERNAME = "serverName";
	public static final String BALANCE = "balance";
	public static final String VIPLEVEL = "vipLevel";

	/**
	 * Keys of the activation map built in DataReportManager.reportDeviceInfo; the server receives
	 * the string values, not the field names, so changing a value changes the request.
	 */
	public static final String DATA_DEVICEPLATE = "DEVICEFORM";// 设备平台，eg：android,ios
	public static final String DATA_IMEI = "IMEI";// 设备唯一标识符
	public static final String DATA_ANDROID_ID = "ANDROIDID";// 系统内部唯一标识码
	public static final String DATA_LANGUAGE = "LANGUAGE";// 设备语言
	public static final String DATA_MAC = "MAC";
	public static final String DATA_NETTYPE = "NET_TYPE";// 网络类型，3G,WIFI
	public static final String DATA_PACKAGE_NAME = "PACKAGE_NAME";
	public static final String DATA_OS_VERSION = "OS_VERSION";// 操作系统版本，eg:
																// Android5.0.1
	public static final String DATA_PHONE_MODEL = "PHONE_MODEL";// 手机型号,eg
																// //华为荣耀N7
	public static final String DATA_PACKAGE_VERSION = "PACKAGE_VERSION";
	public static final String DATA_SDK_VERSION = "SDK_VERSION";
	public static final String DATA_APPS = "APPS";// 设备上安装的应用列表
	public static final String DATA_BROWSER = "BROWSER";
	public static final String DATA_SCREENRESOL = "RESOLUTION";// 设备分辨率
	/**
	 * Sent as "1" or "0" from a stored boolean, not as true or false.
	 */
	public static final String DATA_IS_FIRST = "IS_FIRSTLAUNCH";// app是否第一次启动
	public static final String DATA_ACTIVATION_TIME = "ACTIVATION_TIME";// app激活(第一次启动)时间
	public static final String DATA_LAUNCH_GAME = "LAUNCH_GAME";// 当前启动游戏
	/**
	 * This key and the other channel keys through DATA_ADTYPE, plus DATA_REFERER_PARAM and
	 * DATA_ADPARAM, are filled from the matching GameUChannel fields, so a channel must be set
	 * first.
	 */
	public static final String DATA_PTCODE = "PT_CODE";
	public static final String DATA_THIRDPLATFORM = "THIRD_PLATFORM";
	public static final String DATA_PLATFORM = "PLAT_FORM";
	public static final String DATA_REFERER = "REFERER";
	public static final String DATA_REFERER_TYPE = "REFERER_TYPE";
	public static final String DATA_ADTYPE = "AD_TYPE";

	/**
	 * 特殊参数
	 */
	public static final String DATA_REFERER_PARAM = "REFERER_PARAM";
	public static final String DATA_ADPARAM = "AD_PARAM";
	public static final String DATA_PUBLISH_PLATFORM = "PUBLISH_PLATFORM";
	/**
	 * Paired with DATA_ANDROID_ID: reportDeviceInfo sends the raw Android ID under this key and
	 * its MD5 under ANDROIDID.
	 */
	public static final String DATA_UE_ANDROID_ID = "UEANDROIDID";// 系统内部唯一标识码，未做md5处理

	public static final String DATA_ACTIVATION_CODE = "ACTIVATION_CODE";// app激活码
	public static final String DATA_DEVICE_CODE = "DEVICE_CODE";// 手机唯一标识
	public static final String DATA_LAUNCH_TIME = "LAUNCH_TIME";// 当前启动时间时间戳
	public static final String DATA_GAME_ID = "GAME_ID";

	/**
	 * Appended last to the string that DataReportManager.reportGameData hashes with MD5 for the
	 * sign parameter, so changing it changes every sign value.
	 */
	public static final String DATE_REPORT_KEY = "YOUR_REPORT_KEY";

	public static final String CALLBACK = "callback";
	public static final String AJAX = "ajax";
	public static final String DATATYPE = "dataType";

}
