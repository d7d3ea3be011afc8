/*
 * Defines the calls Unity makes into the native SDK, one abstract method for each game action;
 * each takes the current activity, and payment and reports pass their data as string arrays.
 * Results go back the other way through SendMessage, which always targets the GAME_OBJECT object
 * in the Unity scene, with the method name and one string argument.
 */
package com.plugin.pw;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Unity调用的SDK接口；SDK的结果通过SendMessage发回Unity中的游戏对象
 */
public abstract class ISDKPlugin {

	/**
	 * Unity场景中接收SDK消息的游戏对象名
	 */
	public static final String GAME_OBJECT = "SDKManager";

	public abstract void ShowExit(Activity context);

	public abstract void Pay(Activity activity, String[] result);

	public abstract void Login(Activity context);

	public abstract void SetReLogin(Activity context);

	public abstract void ShowSplash(Activity context);

	public abstract void Logout(Activity context, String s);

	public abstract void ReportInfo(Activity context, String[] result);

	/**
	 * UnitySendMessage calls the named method on the named object, so the scene must contain an
	 * object called SDKManager.
	 */
	public static void SendMessage(String method, String message) {
		UnityPlayer.UnitySendMessage(GAME_OBJECT, method, message);
	}
}
