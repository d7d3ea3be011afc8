/*
 * Common request fields captured once, at construction: device, network, IP, package and version
 * data from utility classes, SDK identity from GameUSDK, and referer fields copied from the
 * channel held by DataReportManager. The values are a snapshot, so later changes to the channel or
 * network are not reflected. GameUReqOfVerifyToken extends it and adds its own fields.
 */
package com.game.usdk.model;

import android.content.Context;
import android.os.Build;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

/**
 * 基础参数，包含各种公共，支持GET、POST请求参数的基类
 */

public class GameUBaseParams {

	public static int DEVICE_TYPE_ANDROID = 1;
	public static int DEVICE_TYPE_IOS = 2;

	public String dev;// 设备号
	public int deviceType;// 设备类型：1 - Android；2 - iOS
	public String nettype;// 网络类型
	public String timestamp;// 时间戳
	public String ip;// 设备ip
	public String pkgName;// 包名
	public String pkgVersionCode;// 包版本code
	public String pkgVersionName;// 包版本name
	public String game_id;// 游戏唯一标识ID
	public String pid;// 渠道参数
	public String sdkVersion;// SDK版本
	/**
	 * Field initializers run before the constructor body, so these Build values are set even
	 * though the constructor never assigns them.
	 */
	public String phone_model = Build.MODEL;// 手机型号
	public String os_sdk_code = "" + Build.VERSION.SDK_INT;// 系统SDK版本号
	public String os_version = Build.VERSION.RELEASE;// 系统版本
	public String device_plate = "android";// 设备平台
	public String referer = "";// 渠道号
	public String referer_param = "";// 分包id或其他参数
	public String ad_type = "";// 渠道标识
	public String app_param = "";// 应用参数
	public String browser = "";// 浏览器

	public GameUBaseParams(Context context) {
		dev = CommonUtils.getUnionDeviceId(context);
		deviceType = DEVICE_TYPE_ANDROID;
		nettype = NetworkUtil.getNetworkName(context);
		// Seconds since the epoch: 12345678 ms gives "12345".
		timestamp = "" + (new Date().getTime()) / 1000;
		ip = IpUtils.getIpAddressString();
		pkgName = context.getPackageName();
		pkgVersionCode = LocalUtil.getPackageVersion(context);
		pkgVersionName = LocalUtil.getPackageVersionName(context);
		game_id = GameUSDK.getInstance().getAppId();
		pid = GameUSDK.getInstance().getPlatformId();
		sdkVersion = GameUSDKCheckList.SDK_VERSION;
		// Requires a channel to be set in DataReportManager, or this line throws. After it, the
		// constructor overwrites app_param and browser with fixed values.
		referer = DataReportManager.getInstance().getGameChannel().referer;
		referer_param = DataReportManager.getInstance().getGameChannel().referer_param;
		ad_type = DataReportManager.getInstance().getGameChannel().ad_type;
		app_param = "jhsdk";
		browser = "";
	}


}
