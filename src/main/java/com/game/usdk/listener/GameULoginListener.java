/*
 * Login outcome: the server-verified GameUser, or a failure code and message.
 */
package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

/**
 * 登录回调
 */
public interface GameULoginListener {

	public void loginSuccess(GameUser user);

	public void loginFail(int code, String msg);
}
