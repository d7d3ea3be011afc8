/*
 * Holds the channel uid, token and user name from a channel login. loginVerifyToken sends the uid
 * and token to the server and only logs the name.
 */
package com.game.usdk.model;

import android.content.Context;

/**
 * 渠道登录返回的用户信息，用于向服务器校验token
 */
public class GameUPlatformUser {

	private String ptoken;// 渠道token
	private String puid;// 渠道uid
	private String puname;// 渠道用户名

	public GameUPlatformUser(Context context) {
	}

	public String getPtoken() {
		return ptoken;
	}

	public void setPtoken(String ptoken) {
		this.ptoken = ptoken;
	}

	public String getPuid() {
		return puid;
	}

	public void setPuid(String puid) {
		this.puid = puid;
	}

	public String getPuname() {
		return puname;
	}

	public void setPuname(String puname) {
		this.puname = puname;
	}
}
