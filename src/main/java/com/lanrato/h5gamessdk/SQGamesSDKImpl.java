/*
 * Carries out the front door's calls by storing each caller callback in CallbackManager under a
 * fixed slot number, then starting the login or web view Activities or handing work to the pay,
 * report, login and float view managers. Saved preference values "app_pst" (the user token) and
 * "login_account" drive several choices. They decide whether login opens in logged-in mode and
 * whether the user center opens, and they are sent with each pay request. Results mostly reach the
 * game later through the stored callbacks. Init answers at once, and logout can fail at once when
 * no user is logged in.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.activity.SDKLoginActivity;
import com.lanrato.h5gamessdk.activity.WebViewActivity;
import com.lanrato.h5gamessdk.callback.CallbackManager;
import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.manager.DataReportManager;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.manager.LoginManager;
import com.lanrato.h5gamessdk.manager.PayManager;
import com.lanrato.h5gamessdk.model.UserInformation;
import com.lanrato.h5gamessdk.utils.images.FileUtils;
import com.lanrato.h5gamessdk.utils.util.ApplicationPrefUtils;
import com.lanrato.h5gamessdk.utils.util.CommonUtils;
import com.lanrato.h5gamessdk.utils.util.LogHelper;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.ResourceMan;
import com.lanrato.h5gamessdk.utils.util.SDKTrackerManager;
import com.lanrato.h5gamessdk.utils.util.StringVerifyUtil;
import com.lanrato.h5gamessdk.view.LogoutDialog;

/**
 * SDK Implement.
 *
 */
public class SQGamesSDKImpl {
	public static final String TAG = SQGamesSDKImpl.class.getSimpleName();


	/**
	 * The callback goes into slot 1, and the game receives code 10000 with an empty Bundle before
	 * the permission check and InitConfigManager.init run, so that success does not mean the
	 * config has loaded.
	 */
	public void sqSDKInit(Activity activity,SQSDKCallback callback){
		// 将回调实例装载到callbackManager
		CallbackManager.getInstance().setCallback(1, callback);
		// 初始化一些手机信息
		UserInformation.getInstance().initCellPhoneInfo(activity);
		//初始化埋点工具
		SDKTrackerManager sdkTracker = new SDKTrackerManager(activity);
		sdkTracker.onCreate();

		// 返回SDK初始化Bundle
		callback.onSuccess(10000, new Bundle());
		FileUtils.hasPermission(activity);

		InitConfigManager.getInstance().init(activity);
	}

	/**
	 * Slot 2. Both branches open SDKLoginActivity: an empty saved token opens it plainly,
	 * otherwise it gets hasLogin true and the saved account as userName.
	 */
	public void sqSDKLogin(Activity activity, SQSDKCallback callback){
		CallbackManager.getInstance().setCallback(2, callback);
		//判断是否登录过
		String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");
		//未登录
		if (StringVerifyUtil.isEmpty(userToken)) {
			Intent intent = new Intent(activity, SDKLoginActivity.class);
			activity.startActivity(intent);
		} else {//已登录
			//获取已登录账号
			String lastLoginAccount = ApplicationPrefUtils.getString(activity, "login_account", "");
			Intent intent = new Intent(activity, SDKLoginActivity.class);
			intent.putExtra("hasLogin", true);
			intent.putExtra("userName", lastLoginAccount);
			activity.startActivity(intent);
		}
	}
	/**
	 * Only stores the callback in slot 6; nothing is invoked here.
	 */
	public void sqSDKBackLoginViewListener(SQSDKCallback callback){
		CallbackManager.getInstance().setCallback(6, callback);
	}
	/**
	 * Slot 5. The pay URL is built from the raw pay data plus the saved token, saved account, SDK
	 * version and app id.
	 */
	public void sqSDKGamePay(Activity activity, String payConfigData, SQSDKCallback callback){
		CallbackManager.getInstance().setCallback(5, callback);
        LogHelper.i(TAG, "---------sqSDKGamePay------------");
		//获取已登录账号
		String lastLoginAccount = ApplicationPrefUtils.getString(activity, "login_account", "");
		String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");
		String appid = UserInformation.getInstance().getAppid();
		// payConfigData is encoded here, and the parameters appended below by appendQueryParameter.
		Uri.Builder paramBuilder = Uri.parse("https://pay.example/sdk_pay.html"+"?payData="+Uri.encode(payConfigData)).buildUpon();
		// appendQueryParameter encodes each value itself, while payData was encoded by hand above
		// because it is joined into the string before parsing; empty saved values are still sent
		// as empty parameters.
		paramBuilder.appendQueryParameter("user_token", userToken);
		paramBuilder.appendQueryParameter("login_account", lastLoginAccount);
		//sdk版本
		paramBuilder.appendQueryParameter("version_name", SQGamesSDK.SDK_VERSION);
		paramBuilder.appendQueryParameter("game_id", appid);
		String payUrl = paramBuilder.toString();
		// The same URL is stored on PayManager before goPay is called with it.
		PayManager.getInstance().setPayUrl(payUrl);
		PayManager.getInstance().goPay(payUrl);
		InitConfigManager.getInstance().showRealNameAuthDialog(false,null);
	}

	public void sqSDKReportRoleInfo(Activity activity, Bundle roleInfoBundle){
		// A null bundle is ignored without any callback.
		if (roleInfoBundle != null) {
			// getInt gives 0 when DATATYPE is missing, which falls to default and reports nothing.
			int dataType = roleInfoBundle.getInt(SQGamesSDK.DATATYPE);
			// Types 1000 and 1003 go to enter-game reporting and 1001 and 1002 to enter-server
			// reporting, with the type passed through; for example 1002 calls
			// reportEnterGameServerData.
			switch (dataType) {
				case 1000:
				case 1003: {
					DataReportManager.getInstance().reportEnterGameData(activity,
							roleInfoBundle, dataType);
				}
				break;
				case 1001:
				case 1002: {
					DataReportManager.getInstance().reportEnterGameServerData(activity,
							roleInfoBundle, dataType);
				}
				break;

				default:
					break;
			}
		}
	}

	public void sqSDKLogout(Activity activity, SQSDKCallback callback){
		// Slot 4; nothing beyond showing the dialog happens until the user confirms.
		CallbackManager.getInstance().setCallback(4, callback);
		LogoutDialog logoutDialog = new LogoutDialog(activity, new LogoutDialog.Callback() {

			@Override
			public void onConfirm() {
				Logger.i("sqSDKLogout , onConfirm ~");
				// 销毁悬浮窗
				FloatViewManager.getInstance().destroyFloatView();
				// The float view is destroyed before this check, so even when no user is logged in
				// it is gone and the callback gets -10003 with the not-logged-in message.
				if (!UserInformation.getInstance().isLogin()) {
					callback.onFailure(-10003,
							activity.getString(ResourceMan
									.getStringId(activity, "sq_h5_sdk_not_login")));
					return;
				}

				// 全局标识
				UserInformation.getInstance().setLogin(false);
				// SDK中注销登录
				LoginManager.getInstance().logout(activity, callback);
			}
		});
		logoutDialog.show();
	}

	public void sqOpenUserCenter(Activity activity, int showLeaveTips){
		String userToken = ApplicationPrefUtils.getString(activity, "app_pst", "");
		// With no saved token, the user sees a login prompt toast and no web view opens; no
		// callback is involved.
		if(TextUtils.isEmpty(userToken)){
			CommonUtils.showToast(activity, "请先登录");
		} else{
			String userCenterUrl = CommonUtils.getFloatViewURL(activity, showLeaveTips);
			startWebView(activity, userCenterUrl, "", new Bundle());
		}
	}

	/**
	 * @Description 根据给定的URL打开窗口。
	 *
	 */
	public void startWebView(Activity activity, String entranceUrl, String title, Bundle bundle) {
		// A null activity or an empty URL returns silently.
		if (activity == null || StringVerifyUtil.isEmpty(entranceUrl)) {
			return;
		}
        LogHelper.i(TAG, "new startWebView url=" + entranceUrl);
		Intent webView = new Intent(activity, WebViewActivity.class);
		webView.putExtra("url", entranceUrl);
		webView.putExtra("title", title);
		// Bundle extras are added after url and title, so a bundle holding "url" or "title" keys
		// overwrites them.
		if (bundle != null) {
			webView.putExtras(bundle);
		}
		activity.startActivity(webView);
	}

	public void onCreate(Activity activity) {
	}

	/**
	 * Synchronized on this impl, so show and hide calls made through it do not overlap.
	 */
	public synchronized void displayFloatView(Activity activity) {
		FloatViewManager.getInstance().applyOrShowFloatWindow(activity);
	}

	public synchronized void hideFloatView(Activity activity) {
		FloatViewManager.getInstance().hideFloatView();
	}

	public void onStart(Activity activity) {
	}

	public void onRestart(Activity activity) {
	}

	/**
	 * Logs only; showing the float view on resume is done by SQGamesSDK through displayFloatView.
	 */
	public void onResume(Activity activity) {
		Logger.i("sdk onResume ~");
	}

	public void onPause(Activity activity) {
		Logger.i("sdk onPause ~");
	}

	public void onStop(Activity activity) {
	}

	public void onDestroy(Activity activity) {
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
