/*
 * Acts as the single entry point the game calls. It is a lazily created singleton that loads
 * configuration, reports the device and asks the server for update and notice settings. It then
 * passes login, payment, data reporting and each lifecycle event on to the user and pay plugin
 * proxies. init must run first: it stores the Context that getContext returns to the dialogs and
 * to plugin construction, fills appId, appKey and pid, and builds the channel record for
 * DataReportManager. Plugin loading is guarded by isPluginLoaded, so whichever of onCreate or init
 * runs first loads both plugins and the other skips it.
 */
package com.game.usdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.interfaces.IData;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUChannel;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUInitParams;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameURespOfInit;
import com.game.usdk.model.GameUser;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKNoticeDialog;
import com.game.usdk.weidget.GameUSDKUpdateDialog;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.lanrato.h5gamessdk.SQGamesSDK;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * SDK的功能接口定义实现
 */

public class GameUSDK  implements IGamePayPluginApi, IGameUserPluginApi, IData {
	/**
	 * Fallback platform id used when config_sdk.properties has no UNION_PID; through getPlatformId
	 * it also becomes the default channel referer.
	 */
	public static final String PID_DEFAULT = "37h5";
	private static GameUSDK instance;

	/**
	 * Starts as an empty GameUser rather than null, so getGameUser returns a non-null object until
	 * setGameUser replaces it.
	 */
	private GameUser gameUser = new GameUser();
	private GameUParams gameUParams;// SDK的参数集合
	private String appId = "";
	private String appKey = "";
	private String pid = PID_DEFAULT;
	/**
	 * Set once both proxies have loaded their plugins and never reset, so later onCreate or init
	 * calls reuse the first load.
	 */
	private boolean isPluginLoaded = false;//第三方插件已经加载
	/**
	 * Stored by init and returned by getContext; null until init runs.
	 */
	private Context mContext;
	private GameUSwitchAccountListener switchAccountListener;
	 
	/**
	 * The debug flag is copied into LoggerU once, when the singleton is built; changing
	 * GameUSDKCheckList.isDebug afterwards does not reach the logger from here.
	 */
	private  GameUSDK() {
		// 当为DEBUG时，打印所有日志
		LoggerU.setDebug(GameUSDKCheckList.isDebug);
	}

	/**
	 * Creates the instance on first call and returns the same one afterwards.
	 */
	public static GameUSDK getInstance() {
		if (instance == null) {
			instance = new GameUSDK();
		}
		return instance;
	}
	@Override
	public void onCreate(Bundle savedInstanceState){
		// Loads the plugins first, so they exist before the user proxy receives onCreate.
		initPlugs();
		GameUProxyUser.getInstance().onCreate(savedInstanceState);
	}
	public GameUSwitchAccountListener getSwitchAccountListener() {
		return switchAccountListener;
	}
	public void setSwitchAccountListener(GameUSwitchAccountListener switchAccountListener) {
		this.switchAccountListener = switchAccountListener;
	}
	/**
	 *  初始化这里一定要在游戏启动到登陆页面前调用，就是在mainActivity的onCreate中进行初始化的调用
	 */
	@Override
	public void init(Context context, final GameUInitListener listener) {
		// Stored before anything else, because initDeviceInfo and the init-response dialogs read
		// it back through getContext.
		mContext = context;
		// The H5 SDK's update bar takes its Activity from SQGamesSDK, whichever plugin is loaded.
		SQGamesSDK.getInstance().setContext(context);
		// 拿到assets中的配置
		initConfigFromAssets(context, listener);

		// 从mainfest中拿到对应的配置获取init请求中所需要的
		initParamsFromMetaData(context, listener);

		// Runs after initConfigFromAssets has handed the channel to DataReportManager, so that
		// state is in place before reportDeviceInfo is called.
		initDeviceInfo();

		// 请求
		HttpTask initTask = new HttpTask(context, true, false);

		// 封装请求参数
		GameUInitParams reqParams = new GameUInitParams(context);

		// 开始请求
		String json = JSON.toJSONString(reqParams);
		// Round-trips the request bean through JSON to flatten its fields into the string map that
		// HttpTask.post takes; the empty anonymous TypeReference subclass keeps the generic type
		// for fastjson.
		HashMap<String, String> reqMap = JSONObject.parseObject(json, new TypeReference<HashMap<String, String>>() {
		});
		// Server and network failures are only logged here; the listener passed to init is not
		// told of them and is instead handed to the user proxy below.
		initTask.post(UrlConfig.URL_U_INIT , reqMap, new GameSDKCallback() {
			@Override
			public void onSuccess(String data, String msg) {
				LoggerU.i("[init] resp, data:" + data + ",msg:" + msg);
				try {
					GameURespOfInit initResp = JSONObject.parseObject(data,GameURespOfInit.class);
					LoggerU.d("initResp:" + JSONObject.toJSON(initResp));
					if (initResp == null) {
						LoggerU.e("GameUSDK [init] failed, initResp is NULL");
					} else {
						LoggerU.i("initResp:" + initResp.toString());
						// 处理升级
						if (initResp.getUpdateConfig() != null && !TextUtils.isEmpty(initResp.getUpdateConfig().updateUrl)) {
							// Reached only when updateConfig has a non-empty updateUrl; the dialog
							// is shown first and then made forced and given its URL and message.
							final String updateMsg = initResp.getUpdateConfig().updateMsg;

							GameUSDKUpdateDialog updateDialog = new GameUSDKUpdateDialog(GameUSDK.this.getContext());
							updateDialog.show();
							updateDialog.setForce(true);
							updateDialog.setUpdateUrl(initResp.getUpdateConfig().updateUrl);
							updateDialog.setUpdateMessage("" + updateMsg);
						}
						// 处理公告
						if (initResp.getNoticeConfig() != null && !TextUtils.isEmpty(initResp.getNoticeConfig().msg)) {
							// An empty or null title falls back to a fixed heading; the notice is
							// shown only when msg is non-empty, and it can appear alongside the
							// update dialog from the same response.
							String s = TextUtils.isEmpty(initResp.getNoticeConfig().title) ? "公告" : initResp.getNoticeConfig().title;
							GameUSDKNoticeDialog noticeDialog = new GameUSDKNoticeDialog(GameUSDK.this.getContext());
							noticeDialog.show();
							noticeDialog.setTitle(s);
							noticeDialog.setMsg("" + initResp.getNoticeConfig().msg);
						}
					}
				} catch (Exception ex) {
					// Any parse or dialog error is printed and swallowed, so it never reaches the
					// caller of init.
					ex.printStackTrace();
				}
			}

			@Override
			public void onError(int code, String msg) {
				LoggerU.e("GameUSDK [init] failed,code:" + code + ",msg:" + msg);
			}

			@Override
			public void onNetError(String errorMsg) {
				LoggerU.e("GameUSDK [init] failed,msg:" + errorMsg);
			}
		});

		// The guard in initPlugs makes this a no-op when onCreate already loaded the plugins; the
		// user proxy then receives the same listener given to init.
		initPlugs();
		GameUProxyUser.getInstance().init(context, listener);
	}

	private void initDeviceInfo() {
		// The first-launch time is stored only once, in seconds: 1700000000123 ms is saved as
		// "1700000000". The device report is sent on every init; key_is_first is cleared only
		// after it, so the first launch's report carries IS_FIRSTLAUNCH "1".
		boolean isFirst = DBUtil.getBoolean(getContext(), "db_usdk_game", "key_is_first", true);
		if (isFirst) {
			DBUtil.setString(getContext(), "db_usdk_game", "key_first_launch_time",
					"" + System.currentTimeMillis() / 1000);
		}

		DataReportManager.getInstance().reportDeviceInfo(getContext());
		DBUtil.setBoolean(getContext(), "db_usdk_game", "key_is_first", false);
	}

	/**
	 * Loads the user plugin and then the pay plugin; the flag is set after both calls return, with
	 * no check of their outcome.
	 */
	private void initPlugs() {
		if (!isPluginLoaded) {
			GameUProxyUser.getInstance().initPlugin();
			GameUProxyPay.getInstance().initPlugin();
			isPluginLoaded = true;
		}
	}

	/**
	 * 从assets中的配置文件提取出SDK参数与渠道信息
	 */
	public GameUParams initConfigFromAssets(Context context, GameUInitListener listener) {
		// config_sdk.properties
		Map<String, String> sdkParams = SDKTools.getAssetPropConfig(context, "config_sdk.properties");
		gameUParams = new GameUParams(sdkParams);
		// 拿到了 pid
		this.pid = gameUParams.getString("UNION_PID");
		// An empty UNION_PID falls back to PID_DEFAULT. pid must be settled here, before the
		// channel is built, because REFERER falls back to getPlatformId, so with neither UNION_PID
		// nor REFERER the referer is PID_DEFAULT.
		if (TextUtils.isEmpty(this.pid)) {
			this.pid = PID_DEFAULT;
			LoggerU.e("pid not config, DEFAULT value be set ! => " + this.pid);
		}
		LoggerU.i("pid  => " + this.pid);

		 
		/** 设置渠道配置参数 */
		GameUChannel gameChannel = new GameUChannel();
		// A null prop means the channel file could not be read; each field then takes the same
		// fallback it gets when its key is missing, e.g. PT_CODE becomes h5yx either way.
		Properties prop = SDKTools.readProperties(context, CONFIG_CHANNEL_NAME);
		gameChannel.third_platform = null==prop?"":prop.getProperty("THIRD_PLATFORM","");
		gameChannel.pt_code = prop==null?"h5yx":prop.getProperty("PT_CODE","h5yx");
		gameChannel.browser = prop==null?"":prop.getProperty("BROWSER","");
		gameChannel.plat_form = prop==null?"jhsdk":prop.getProperty("PLAT_FORM","jhsdk");
		gameChannel.referer_type = prop==null?"h503":prop.getProperty("REFERER_TYPE","h503");
		gameChannel.referer = prop==null?getInstance().getPlatformId():prop.getProperty("REFERER",getInstance().getPlatformId());
		gameChannel.referer_param = prop==null?"jhsdk":prop.getProperty("REFERER_PARAM","jhsdk");
		gameChannel.ad_param = prop==null?"jhsdk":prop.getProperty("AD_PARAM","jhsdk");
		gameChannel.ad_type = prop==null?"":prop.getProperty("AD_TYPE","");
		DataReportManager.getInstance().setGameChannel(gameChannel);
		return gameUParams;
	}

	/**
	 * 从manifest的meta-data中读取appId和appKey
	 * 
	 * @param context
	 * @param listener
	 *            appId为空时回调initFail；读取失败时抛出异常
	 */
	public void initParamsFromMetaData(Context context, GameUInitListener listener) {
		try {
			// Any failure in this block, including a missing package, a null metaData bundle or an
			// exception thrown by the listener's initFail, is rethrown as
			// IllegalArgumentException.
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// Bundle.getInt returns 0 for a missing key, so an absent SDK.GAMEID becomes "0" and
			// fails init like an empty one. appKey can be null.
			appId = ""+appInfo.metaData.getInt("SDK.GAMEID");
			appKey = appInfo.metaData.getString("SDK.APPKEY");

			// An empty or zero id is reported through initFail but does not throw; the method
			// carries on to the log line.
			if(TextUtils.isEmpty(appId) || "0".equals(appId)){
				listener.initFail(-1,"SQH5SDK.appid must define in metaData");
			}
			

		} catch (Exception e) {
			throw new IllegalArgumentException("SDK.GAMEID must define in metaData");
		}
		LoggerU.d("initParamsFromMetaData -> id:" + appId);

	}

	/**
	 * Null until initConfigFromAssets has run.
	 */
	public GameUParams getParams() {
		return gameUParams;
	}

	public GameUser getGameUser() {
		return gameUser;
	}

	public void setGameUser(GameUser gameUser) {
		this.gameUser = gameUser;
	}

	public String getAppKey(){
		return appKey;
	}
	/**
	 * Holds the id as text, e.g. meta-data 1234 becomes "1234"; empty until initParamsFromMetaData
	 * runs.
	 */
	public String getAppId(){
		return appId;
	}

	@Override
	public void pay(Context context, GameUOrder order, GameUPayListener payListener) {
		// Payment is the only call routed to the pay proxy; the feature calls below go to the user
		// proxy.
		GameUProxyPay.getInstance().pay(context, order, payListener);
	}

	@Override
	public void login(Context context, GameULoginListener loginListener) {
		GameUProxyUser.getInstance().login(context, loginListener);
	}

	@Override
	public void logout(Context context, final GameULogoutListener listener) {
		GameUProxyUser.getInstance().logout(context,listener);
	}

	@Override
	public void reportData(GameUGameData data) {
		GameUProxyUser.getInstance().reportData( data);
	}

	@Override
	public void exit(Context context, GameUExitListener listener) {
		
		GameUProxyUser.getInstance().exit(context, listener);
	}

	@Override
	public void postGiftCode(String code) {
		GameUProxyUser.getInstance().postGiftCode(code);
	}

	@Override
	public void queryAntiAddiction() {
		GameUProxyUser.getInstance().queryAntiAddiction();
	}

	@Override
	public void realNameRegister() {
		GameUProxyUser.getInstance().realNameRegister();

	}

	/**
	 * This and each lifecycle callback below forward unchanged to the user proxy and add no state
	 * of their own.
	 */
	@Override
	public void onStart() {
		GameUProxyUser.getInstance().onStart();
	}

	@Override
	public void onPause() {
		GameUProxyUser.getInstance().onPause();

	}
 

	@Override
	public void onResume() {
		GameUProxyUser.getInstance().onResume();
	}

 
	@Override
	public void onNewIntent(Intent intent){
		GameUProxyUser.getInstance().onNewIntent(intent);
	 
	}

	@Override
	public void onStop() {
		GameUProxyUser.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		GameUProxyUser.getInstance().onDestroy();
	}

	@Override
	public void onRestart() {
		GameUProxyUser.getInstance().onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GameUProxyUser.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		GameUProxyUser.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
		GameUProxyUser.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// Reports every method name as unsupported.
		return false;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Returns the pid from config_sdk.properties, or PID_DEFAULT; before initConfigFromAssets it
	 * holds PID_DEFAULT from the field initializer.
	 */
	public String getPlatformId() {
		return pid;
	}
}
