/*
 * Payment outcome; Platform reports network failures with code -1.
 */
package com.game.usdk.listener;

/**
 * 支付回调
 */
public interface GameUPayListener {

	public void paySuccess();

	public void payFail(int code, String msg);
}
