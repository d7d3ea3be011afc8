/*
 * Single callback the game gets when a plugin finishes exit handling.
 */
package com.game.usdk.listener;

/**
 * 退出回调
 */
public interface GameUExitListener {

	public void exitSuccess();
}
