package com.game.usdk.xutils.http;

/**
 * 网络请求回调，均在主线程回调
 */
public interface GameSDKCallback {

	/**
	 * 服务器返回成功（code为0）
	 * 
	 * @param data 返回的data字段（JSON文本）
	 * @param msg 返回的msg字段
	 */
	public void onSuccess(String data, String msg);

	/**
	 * 服务器返回错误：code不为0，或HTTP状态码不为200
	 */
	public void onError(int code, String msg);

	/**
	 * 连接不到服务器或读取失败
	 */
	public void onNetError(String msg);
}
