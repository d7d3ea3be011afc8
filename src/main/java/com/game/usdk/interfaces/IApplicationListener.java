/*
 * Callbacks a proxy class gets in place of the Application's own events: create, attach,
 * configuration change and terminate.
 */
package com.game.usdk.interfaces;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理Application的事件监听，在meta-data的APPLICATION_PROXY_NAME中声明
 */
public interface IApplicationListener {

	public void onProxyCreate();

	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration config);

	public void onProxyTerminate();
}
