/*
 * SQPlatformSDK raises this on every logout result, including logouts the game did not request.
 */
package com.game.usdk.listener;

/**
 * 切换账号回调：SDK内部注销或切换账号后通知游戏回到登录页
 */
public interface GameUSwitchAccountListener {

	public void logoutSuccess();

	public void logoutFail(int code, String msg);
}
