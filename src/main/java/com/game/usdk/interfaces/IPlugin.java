package com.game.usdk.interfaces;

/**
 * 插件基础接口
 */
public interface IPlugin {

	/**
	 * 插件是否支持某个可选方法
	 * 
	 * @param methodName
	 */
	public boolean isSupportMethod(String methodName);
}
