/*
 * Result of a logout the game asked for through the plugin.
 */
package com.game.usdk.listener;

/**
 * 注销回调
 */
public interface GameULogoutListener {

	public void logoutSuccess();

	public void logoutFail(int code, String msg);
}
