/*
 * Abstract base for channel plugins that serves as both the user plugin and the pay plugin.
 * Subclasses supply the channel steps for init, login and pay, and the base wraps them with server
 * calls. After a channel login, the subclass calls loginVerifyToken, which posts the channel token
 * and stores the returned GameUser in GameUSDK. pay posts the order to the server first, and only
 * then calls payPlatform with the server order number and pay data. Lifecycle and optional hooks
 * do nothing by default.
 */
package com.game.usdk.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.game.usdk.GameUSDK;
import com.game.usdk.UrlConfig;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUReqOfOrder;
import com.game.usdk.model.GameUReqOfVerifyToken;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.http.GameSDKCallback;
import com.game.usdk.xutils.http.HttpTask;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;

/**
 * 渠道插件的基类：用户与支付插件。
 * 渠道实现 initPlatform / loginPlatform / payPlatform，登录后调用 loginVerifyToken 向游戏服务器校验。
 */
public abstract class Platform implements IGameUserPluginApi, IGamePayPluginApi {

	/**
	 * init and login replace this with the latest context; SQPlatformSDK casts it to Activity, so
	 * there it must be an Activity.
	 */
	protected Context platformContext;
	protected GameUSwitchAccountListener switchAccountListener;

	public Platform(Context context) {
		this.platformContext = context;
		// May still be null here; init reads it again, and login does not.
		this.switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
	}

	protected abstract void initPlatform(Context context, GameUInitListener listener);

	protected abstract void loginPlatform(Context context, GameULoginListener listener);

	/**
	 * @param outpayno 服务器生成的订单号
	 * @param data 服务器返回的支付数据
	 */
	protected abstract void payPlatform(Context context, GameUOrder order, String outpayno, String data, GameUPayListener listener);

	@Override
	public void init(Context context, GameUInitListener listener) {
		// 插件创建于GameUSDK.init之前，此时才拿到context
		platformContext = context;
		switchAccountListener = GameUSDK.getInstance().getSwitchAccountListener();
		initPlatform(context, listener);
	}

	@Override
	public void login(Context context, GameULoginListener listener) {
		// Only the context is refreshed here; the switch-account listener keeps the value from
		// init.
		platformContext = context;
		loginPlatform(context, listener);
	}

	/**
	 * 先向游戏服务器下单，再调起渠道支付
	 */
	@Override
	public void pay(final Context context, final GameUOrder order, final GameUPayListener listener) {
		// If getGameUser returns null, user.getUid() throws before any request is sent.
		GameUser user = GameUSDK.getInstance().getGameUser();
		GameUReqOfOrder req = new GameUReqOfOrder();
		req.order_no = order.getCpOrderId();
		req.uid = user.getUid();
		req.appid = GameUSDK.getInstance().getAppId();
		// appid and game_id both carry the same app id.
		req.game_id = GameUSDK.getInstance().getAppId();
		req.sid = "" + order.getServerId();
		req.sname = order.getServerName();
		req.actor_id = order.getRoleId();
		req.actor_name = order.getRoleName();
		req.product_id = order.getProductId();
		req.subject = order.getProductName();
		req.money = order.getRealPayMoney();
		// Truncating cast: 1.25 yuan at a ratio of 10 gives 12.5, sent as 12.
		req.game_coin = (int) (order.getRealPayMoney() * order.getRadio());
		req.ext = order.getExt();
		req.time = order.getOrderTime();
		req.sign = order.getSign();
		req.referer = DataReportManager.getInstance().getGameChannel().referer;

		// Shows a loading dialog when context is an Activity and toasts failures, because silent
		// is false; the callbacks run on the main thread.
		new HttpTask(context, true, false).post(UrlConfig.URL_U_ORDER, toMap(req), new GameSDKCallback() {
			@Override
			public void onSuccess(String data, String msg) {
				// data is the server's data field as JSON text; order_no and pay_data are read
				// from it as strings, null when absent.
				JSONObject resp = JSONObject.parseObject(data);
				LoggerU.i("[pay] order:" + resp.getString("order_no"));
				// The server order number goes to the channel as outpayno, and the game's own
				// order object is passed on unchanged.
				payPlatform(context, order, resp.getString("order_no"), resp.getString("pay_data"), listener);
			}

			@Override
			public void onError(int code, String msg) {
				listener.payFail(code, msg);
			}

			@Override
			public void onNetError(String msg) {
				// Network failures map to code -1, with the message built by HttpTask.
				listener.payFail(-1, msg);
			}
		});
	}

	/**
	 * 渠道登录成功后，向游戏服务器校验渠道token，换取游戏用户
	 */
	protected void loginVerifyToken(Context context, final GameUPlatformUser platformUser, final GameULoginListener listener) {
		GameUReqOfVerifyToken req = new GameUReqOfVerifyToken(context);
		req.ptoken = platformUser.getPtoken();
		req.puid = platformUser.getPuid();
		// pdata is always sent empty.
		req.pdata = "";
		new HttpTask(context, true, false).post(UrlConfig.URL_U_VERIFY_TOKEN, toMap(req), new GameSDKCallback() {
			@Override
			public void onSuccess(String data, String msg) {
				// The parsed user replaces the SDK's current user before the game is told, so
				// GameUSDK already returns it inside loginSuccess.
				GameUser user = JSON.parseObject(data, GameUser.class);
				GameUSDK.getInstance().setGameUser(user);
				LoggerU.i("[login] uid:" + user.getUid() + ",puname:" + platformUser.getPuname());
				listener.loginSuccess(user);
			}

			@Override
			public void onError(int code, String msg) {
				listener.loginFail(code, msg);
			}

			@Override
			public void onNetError(String msg) {
				listener.loginFail(-1, msg);
			}
		});
	}

	/**
	 * Turns a request bean into a flat string map. It serializes the bean with fastjson and parses
	 * the JSON back as HashMap<String, String>, so numeric fields arrive as text.
	 */
	private static HashMap<String, String> toMap(Object req) {
		return JSONObject.parseObject(JSON.toJSONString(req), new TypeReference<HashMap<String, String>>() {
		});
	}

	/**
	 * Needs no channel call: stores an empty GameUser, then reports success at once; listener may
	 * be null.
	 */
	@Override
	public void logout(Context context, GameULogoutListener listener) {
		GameUSDK.getInstance().setGameUser(new GameUser());
		if (listener != null) {
			listener.logoutSuccess();
		}
	}

	@Override
	public void reportData(GameUGameData data) {
		// Uses the context saved by init or login, not one passed by the caller.
		DataReportManager.getInstance().reportGameData(platformContext, data);
	}

	/**
	 * Does nothing here; SQPlatformSDK overrides it to report success.
	 */
	@Override
	public void exit(Context context, GameUExitListener listener) {
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		// No optional method is supported by default; a subclass names its own, as SQPlatformSDK
		// does for realNameRegister.
		return false;
	}

	/**
	 * Optional features that stay no-ops unless a subclass overrides them and reports them through
	 * isSupportMethod.
	 */
	@Override
	public void realNameRegister() {
	}

	@Override
	public void queryAntiAddiction() {
	}

	@Override
	public void postGiftCode(String appCode) {
	}

	/**
	 * Activity lifecycle hooks, all empty, so a channel overrides only those it needs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
