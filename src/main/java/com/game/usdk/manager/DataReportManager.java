/*
 * Builds and posts two kinds of report over HttpTask: game events through reportGameData and
 * device activation through reportDeviceInfo. The shared state is a lazily created singleton that
 * holds a per-instance GUID and the GameUChannel given to setGameChannel. reportDeviceInfo reads
 * that channel directly, so setGameChannel must be called with a non-null channel first. Game
 * events combine identity from GameUSDK, a Base64 device string from GameUDeviceInfo and the event
 * as Base64 JSON, then add an MD5 sign; the callbacks only log the outcome.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.interfaces.IData;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUDeviceInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;

import java.util.HashMap;
import java.util.UUID;

/**
 * 数据上报管理器
 */

public class DataReportManager implements IData {
	private static DataReportManager instance = null;

	/**
	 * Sent as guid and mixed into every sign; it is not persisted, so it lasts only as long as
	 * this singleton unless assigned from outside.
	 */
	public String GUID = "";

	private GameUChannel gameChannel;

	private DataReportManager() {

	}

	/**
	 * Makes a random UUID on first use and keeps it, so every report from this instance carries
	 * the same guid; if GUID is set to an empty string, a new one is generated.
	 */
	private String getGUID() {

		if (TextUtils.isEmpty(GUID)) {
			GUID = UUID.randomUUID().toString();
		}

		return GUID;
	}

	public static DataReportManager getInstance() {
		if (instance == null)
			instance = new DataReportManager();
		return instance;
	}

	public GameUChannel getGameChannel() {
		return gameChannel;
	}

	public void setGameChannel(GameUChannel gameChannel) {
		this.gameChannel = gameChannel;
	}

	/**
	 * 游戏数据上报
	 * 
	 * @param activity
	 * @param gameUGameData
	 */
	public void reportGameData(final Context activity,
			GameUGameData gameUGameData) {

		LoggerU.i("=> reportGameData ");

		// 仅支持 1000 ~ 1003 四种上报类型
		if (!(gameUGameData.getDataType() == 1000
				|| gameUGameData.getDataType() == 1001
				|| gameUGameData.getDataType() == 1002 || gameUGameData
				.getDataType() == 1003)) {

			// Any other data type is logged and dropped: for example 1002 passes, but 999 returns
			// here and no request is sent.
			LoggerU.e("错误的类型：" + gameUGameData.getDataType());
			return;
		}

		HashMap<String, String> reqMap = new HashMap<>();
		// The data type doubles as sid, both in the request and in the sign, and is final so the
		// callbacks can log it.
		final String sid = "" + gameUGameData.getDataType();
		// Seconds since the epoch, because integer division drops the milliseconds: 12345678 ms
		// becomes "12345".
		String time = "" + System.currentTimeMillis() / 1000;
		// String concatenation turns a null ID into the text "null" instead of failing;
		// getGameUser() itself must be non-null for uid and login_account.
		String gid = "" + GameUSDK.getInstance().getAppId();
		String pid = "" + GameUSDK.getInstance().getPlatformId();
		String uid = "" + GameUSDK.getInstance().getGameUser().getUid();
		String login_account = "" + GameUSDK.getInstance().getGameUser().getUname();
		// GameUDeviceInfo casts its context to Activity, so activity must really be an Activity
		// here.
		String deviceInfo = new GameUDeviceInfo(activity).getDeviceInfo();
		String extData = JSON.toJSONString(gameUGameData);

		reqMap.put("guid", getGUID());
		reqMap.put("gid", gid);
		reqMap.put("pid", pid);
		reqMap.put("sid", sid);
		reqMap.put("time", time);
		reqMap.put("uid", uid);
		reqMap.put("login_account", login_account);
		reqMap.put("device_info", deviceInfo);
		reqMap.put("referer_info", "h5sdk");

		// base64
		if (!TextUtils.isEmpty(extData)) {
			// NO_WRAP keeps the Base64 text on one line, with no newlines inside the form value.
			reqMap.put("extData", Base64.encodeToString(extData.getBytes(),
					Base64.NO_WRAP));
		}

		// MD5 over only six values, guid, gid, sid, pid, time and the report key, joined without
		// separators in this order; the server can only match it if the order stays the same.
		String sign = CommonUtils.getMd5EncryptionStr(getGUID() + gid + sid
				+ pid + time + IData.DATE_REPORT_KEY);

		reqMap.put("sign", sign);

		HttpTask dataReportTask = new HttpTask(activity, false, true);

		dataReportTask.post("https://api.gamereport.example/index.php?c=android_sdk", reqMap, new GameSDKCallback(){
				// All three callbacks only log, so a failed report is neither retried nor passed
				// back to the caller.
				@Override
				public void onSuccess(String data, String msg) {
					LoggerU.i(" GAMEU reportGameData type:" + sid
							+ " ,callbackSuccess:");
				}

				@Override
				public void onError(int code, String msg) {
					LoggerU.e(" GAMEU reportGameData type:" + sid
							+ " ,callbackError: " + msg);
				}

				@Override
				public void onNetError(String msg) {
					LoggerU.e(" GAMEU reportGameData type:" + sid
							+ " ,callbackError: " + msg);
				}
			});
	}


	/**
	 * 设备激活上报
	 * 
	 * @param context
	 */
	public void reportDeviceInfo(final Context context) {

		LoggerU.i("=> reportDeviceInfo ");

		// Keys come from IData and are sent as plain form fields, with no sign, unlike
		// reportGameData.
		HashMap<String, String> dataMap = new HashMap<>();
		dataMap.put(DATA_DEVICEPLATE, "android");
		dataMap.put(DATA_IMEI, CommonUtils.getDeviceId(context));
		// The Android ID is sent twice: hashed with MD5 under ANDROIDID and raw under UEANDROIDID.
		dataMap.put(DATA_ANDROID_ID,
				CommonUtils.getMd5EncryptionStr(CommonUtils.getAndroidID(context)));
		dataMap.put(DATA_UE_ANDROID_ID, CommonUtils.getAndroidID(context));
		dataMap.put(DATA_LANGUAGE, CommonUtils.getSystemLanguage());
		dataMap.put(DATA_MAC, SDKTools.getMacAddress(context));
		dataMap.put(DATA_NETTYPE, NetworkUtil.getNetworkName(context));
		dataMap.put(DATA_PACKAGE_NAME, context.getPackageName());
		dataMap.put(DATA_OS_VERSION, CommonUtils.getOSVersion());
		dataMap.put(DATA_PACKAGE_VERSION, CommonUtils.getVersionCode(context));
		// Spaces are removed from the model, so "A B 1" becomes "AB1"; an empty or null model is
		// sent as an empty string.
		dataMap.put(DATA_PHONE_MODEL,
                TextUtils.isEmpty(Build.MODEL) ? "" : Build.MODEL
						.replaceAll(" ", ""));
		dataMap.put(DATA_SDK_VERSION, GameUSDKCheckList.SDK_VERSION);
		dataMap.put(DATA_GAME_ID, GameUSDK.getInstance().getAppId());
		// Read with true as the default argument and sent as "1" or "0"; the activation time comes
		// from the same "db_usdk_game" store that GameUDeviceInfo uses for AT.
		boolean isFirst = DBUtil.getBoolean(context, "db_usdk_game",
				"key_is_first", true);
		String activeTime = DBUtil.getString(context, "db_usdk_game",
				"key_first_launch_time");
		dataMap.put(DATA_IS_FIRST, isFirst ? "1" : "0");
		dataMap.put(DATA_ACTIVATION_CODE, DeviceUUIDFactory
				.getInstance(context).getDeviceUUID());
		dataMap.put(DATA_DEVICE_CODE, CommonUtils.getUnionDeviceId(context));
		dataMap.put(DATA_ACTIVATION_TIME, activeTime);
		dataMap.put(DATA_SCREENRESOL, CommonUtils.getScreenResolution(context));
		dataMap.put(DATA_LAUNCH_TIME, "" + System.currentTimeMillis() / 1000);
		dataMap.put(DATA_LAUNCH_GAME, GameUSDK.getInstance().getAppId());
		// 设置渠道参数
		dataMap.put(DATA_PTCODE, getGameChannel().pt_code);
		dataMap.put(DATA_THIRDPLATFORM, getGameChannel().third_platform);
		dataMap.put(DATA_PLATFORM, getGameChannel().plat_form);
		dataMap.put(DATA_BROWSER, getGameChannel().browser);
		dataMap.put(DATA_REFERER_TYPE, getGameChannel().referer_type);
		dataMap.put(DATA_REFERER, getGameChannel().referer);
		dataMap.put(DATA_REFERER_PARAM, getGameChannel().referer_param);
		dataMap.put(DATA_ADPARAM, getGameChannel().ad_param);
		dataMap.put(DATA_ADTYPE, getGameChannel().ad_type);
		HttpTask activeDataReportTask = new HttpTask(context, false, true);

		activeDataReportTask.post("https://clickdata.gamereport.example/controller/pt.php",dataMap, new GameSDKCallback(){
					@Override
					public void onSuccess(String data, String msg) {
						LoggerU.i("active data report success!" + msg);
					}

					@Override
					public void onError(int code, String msg) {
						LoggerU.e("active data report onError! code:" + code
								+ ",msg:" + msg);
					}

					@Override
					public void onNetError(String msg) {
						LoggerU.e("active data report onNetError! msg:" + msg);
					}
				});
	}

}
