package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * 支付SDK统一接口，供各渠道SDK调用
 */
public interface IGamePayPluginApi extends IPlugin {

	/**
	 * 插件类型：支付SDK
	 */
	public static final int PLUGIN_TYPE = 2;

	/**
	 * 支付接口
	 * 
	 * @param context
	 * @param order
	 * @param payListener
	 */
	public void pay(Context context, GameUOrder order, GameUPayListener payListener);
}
