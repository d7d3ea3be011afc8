/*
 * Forwards each Application lifecycle event to the GameUSDKApplicationProxy singleton. Every
 * override calls super first, so the proxy runs only after the framework has finished its own
 * handling.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 游戏的Application需继承此类（或在自己的Application中调用GameUSDKApplicationProxy），
 * 以便加载插件配置并传递Application事件
 */
public class GameUSDKApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// The proxy gets both this application and the raw base context, which is already attached
		// by the super call.
		GameUSDKApplicationProxy.getInstance().onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		GameUSDKApplicationProxy.getInstance().onAppCreate(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		GameUSDKApplicationProxy.getInstance().onAppConfigurationChanged(this, newConfig);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Android does not call onTerminate on production devices, so the proxy cannot count on
		// this for cleanup.
		GameUSDKApplicationProxy.getInstance().onTerminate();
	}
}
