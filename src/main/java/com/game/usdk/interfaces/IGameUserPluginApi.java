package com.game.usdk.interfaces;

import android.content.Context;

import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;

/**
 * 用户SDK统一接口，供各渠道SDK调用<br>
 * 涵盖了用户相关的所有功能
 */
public interface IGameUserPluginApi extends IActivityCallbackApi {

	/**
	 * 插件类型：用户SDK
	 */
	public static final int PLUGIN_TYPE = 1;

	/**
	 * sdk初始化接口
	 * 
	 * @param activity
	 * @param initListener
	 */
	public void init(Context activity, GameUInitListener initListener);

	/**
	 * 游戏用户登录接口
	 * 
	 * @param activity
	 */
	public void login(Context activity, GameULoginListener loginListener);

	/**
	 * 切换账号接口
	 * 
	 * @param activity
	 */
	public void logout(Context activity, GameULogoutListener logoutListener);

	/**
	 * 游戏上报事件
	 * 
	 * @param gameUGameData
	 */
	public void reportData(GameUGameData gameUGameData);

	/**
	 * 退出游戏接口
	 * 
	 * @param activity
	 */
	public void exit(Context activity, GameUExitListener exitListener);

	/**
	 * 实名制认证
	 */
	public void realNameRegister();

	/**
	 * 查询防沉迷
	 */
	public void queryAntiAddiction();

	/**
	 * 领取礼包码
	 * 
	 * @param appCode
	 */
	public void postGiftCode(String appCode);

}
