package com.game.usdk.interfaces;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 定义activity的生命周期方法的回调<br>
 */
public interface IActivityCallbackApi extends IPlugin {

	/**
	 * Activity的onCreate()方法的回调
	 * 
	 * @param savedInstanceState
	 */
	public void onCreate(Bundle savedInstanceState);

	/**
	 * Activity的onResume()方法的回调
	 */
	public void onResume();

	/**
	 * Activity的onPause()方法的回调
	 */
	public void onPause();

	/**
	 * Activity的onDestroy()方法的回调
	 */
	public void onDestroy();

	/**
	 * Activity的onActivityResult()方法的回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data);

	/**
	 * Activity的onNewIntent()方法的回调
	 * 
	 * @param intent
	 */
	public void onNewIntent(Intent intent);

	/**
	 * Activity的onConfigurationChanged方法的回调
	 * 
	 * @param newConfig
	 */
	public void onConfigurationChanged(Configuration newConfig);

	/**
	 * 在安卓平台6.0及以上系统中，应用运行时权限请求回调
	 * 
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults);

	/** 当前Activity的onStart()的回调 */
	public void onStart();

	/** 当前Activity的onStop()的回调 */
	public void onStop();

	/** 当前Activity的onRestart()的回调 */
	public void onRestart();

}
