/*
 * Outcome of plugin initialization: success, or failure with a code and message.
 */
package com.game.usdk.listener;

/**
 * 初始化回调
 */
public interface GameUInitListener {

	public void initSuccess();

	public void initFail(int code, String msg);
}
