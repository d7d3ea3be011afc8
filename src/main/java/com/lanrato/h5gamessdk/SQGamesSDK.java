/*
 * Front-door singleton for the H5 games SDK, handing each public call to one SQGamesSDKImpl and
 * adding a few steps on the way. sqSDKInit reads a guest-mode flag from the sq_game.cfg properties
 * before handing off. sqSDKGamePay drops calls that come within 800 ms of the last accepted one.
 * The resume, pause, stop and destroy hooks switch whether the float view may show. The last
 * Activity passed to init, login or pay is kept as the context. Role-info keys such as DATATYPE
 * are read from the Bundle given to sqSDKReportRoleInfo.
 */
package com.lanrato.h5gamessdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.h5gamessdk.floatview.FloatViewManager;
import com.lanrato.h5gamessdk.utils.util.Logger;
import com.lanrato.h5gamessdk.utils.util.SDKUtil;

import java.util.Properties;

public class SQGamesSDK implements IGameSDK {
    public static final String TAG = SQGamesSDK.class.getSimpleName();

    /**
     * Static, yet assigned in the private constructor, so it is created once together with the
     * singleton.
     */
    private static SQGamesSDKImpl h5gamessdkImpl;
    private static SQGamesSDK instance;
    /**
     * Overwritten by init, login and pay on each call; it holds an Activity, which stays
     * referenced until replaced.
     */
    private Context context;
    /** SDK运行模式 - 是否有游客入口 */
    private boolean isGuestSDK = false;

    public static final String MONEY = "money";
    public static final String SUBJECT = "subject";
    public static final String TIME = "time";
    public static final String ORDER_NO = "order_no";
    public static final String ACTOR_ID = "actor_id";
    public static final String GAME_ID = "game_id";
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String SID = "sid";
    public static final String SIGN = "sign";
    public static final String TOKEN = "token";
    public static final String BALANCE = "balance";

    /**
     * 关于创建角色反馈参数
     */
    public static final String ROLEID = "roleId";
    public static final String ROLENAME = "roleName";
    public static final String ROLELEVEL = "roleLevel";
    public static final String SERVERID = "serverId";
    public static final String SERVERNAME = "serverName";
    public static final String VIPLEVEL = "vipLevel";
    public static final String DATATYPE = "dataType";

    /**
     * sdk version
     */
    public static final String SDK_VERSION = "1.3.0";
    /**
     * Millisecond time of the last pay call that was passed on; it changes only when a call is
     * accepted.
     */
    public static  long lastClickTime = 0;

    /**
     *
     * @Description 实例化对象
     *
     * @return SQGamesSDK
     */
    public static SQGamesSDK getInstance() {
        // Double-checked locking: once created, the outer check returns without taking the lock.
        if (instance == null) {
            synchronized (SQGamesSDK.class) {
                if (instance == null) {
                    instance = new SQGamesSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造函数
     */
    private SQGamesSDK() {
        h5gamessdkImpl = new SQGamesSDKImpl();
    }

    @Override
    public void sqSDKInit(Activity activity, SQSDKCallback callback) {
        context = activity;

        // 读取配置
        try {
            // A config read failure is logged and swallowed, so init still proceeds with guest
            // mode left as it was.
            initSDKModel(context);
        } catch (Exception e) {
            Logger.e("initSDKModel failed, please check!");
            e.printStackTrace();
        }

        h5gamessdkImpl.sqSDKInit(activity, callback);
    }

    /**
     *
     * 读取SDK的配置信息，参数，等等
     *
     */
    private void initSDKModel(Context context) {
        // 读取配置文件
        Properties props = SDKUtil.readProperties(context, "sq_game.cfg");
        String hasGuestConfig = props.getProperty("hasGuest", "0"); // 默认无游客模式
        Logger.i("hasGuestConfig:" + hasGuestConfig);
        // Any non-empty value other than "0" turns guest mode on, so "1" gives true, while a
        // missing key falls back to "0" and gives false.
        isGuestSDK = !TextUtils.isEmpty(hasGuestConfig) && !"0".equals(hasGuestConfig);
    }

    @Override
    public void sqSDKLogin(Activity activity, SQSDKCallback callback) {
        context = activity;
        h5gamessdkImpl.sqSDKLogin(activity, callback);
    }

    @Override
    public void sqSDKReportRoleInfo(Activity activity, Bundle roleBundle) {
        h5gamessdkImpl.sqSDKReportRoleInfo(activity, roleBundle);
    }

    @Override
    public void sqSDKGamePay(Activity activity, String payConfigData, SQSDKCallback callback) {
        context = activity;
        long currentClickTime = System.currentTimeMillis();
        Logger.d("sqSDKGamePay :" + currentClickTime);
        // With lastClickTime 10000, a call at 10700 (gap 700) is dropped with no callback at all,
        // while one at 10900 (gap 900) is passed on and becomes the new lastClickTime.
        if(currentClickTime - lastClickTime <= 800){
            Logger.d("sqSDKGamePay <= 800ms，屏蔽点击");
        }else {
            lastClickTime = currentClickTime;
            h5gamessdkImpl.sqSDKGamePay(activity, payConfigData, callback);
        }
    }
    @Override
    public void sqSDKBackLoginViewListener(SQSDKCallback callback){
        h5gamessdkImpl.sqSDKBackLoginViewListener(callback);
    }

    @Override
    public void sqSDKLogout(Activity activity, SQSDKCallback callback) {
        h5gamessdkImpl.sqSDKLogout(activity, callback);
    }

    /**
     *
     * @Description 打开用户中心
     *
     */
    @Override
    public void sqOpenUserCenter(Activity activity, int showLeaveTips) {
        h5gamessdkImpl.sqOpenUserCenter(activity, showLeaveTips);
    }

    /**
     * @Description 根据给定的URL打开窗口。
     *
     * @param activity 上下文
     * @param url 加载H5页面地址
     * @param title 需要显示的标题
     * @param bundle bundle数据
     */
    public void sqLoadUrl(Activity activity, String url, String title, Bundle bundle) {
        h5gamessdkImpl.startWebView(activity, url, title, bundle);
    }

    @Override
    public void onCreate(Activity activity) {
        h5gamessdkImpl.onCreate(activity);
    }

    /**
     * onStart, onRestart, onActivityResult and onNewIntent only log here; unlike onCreate they are
     * not passed to the impl.
     */
    @Override
    public void onStart(Activity activity) {
        Logger.i("sdk onStart ~");
    }

    @Override
    public void onRestart(Activity activity) {
        Logger.i("sdk onRestart ~");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.i("sdk onResume ~");
        // The flag is set before asking the impl to show the view and cleared in pause, stop and
        // destroy, so it follows the Activity's resumed state.
        FloatViewManager.getInstance().setCanShowFloat(true);
        h5gamessdkImpl.displayFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Logger.i("sdk onPause ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.hideFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Logger.i("sdk onStop ~");
        FloatViewManager.getInstance().setCanShowFloat(false);
        h5gamessdkImpl.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FloatViewManager.getInstance().setCanShowFloat(false);
        Logger.i("sdk onDestroy ~");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Logger.i("sdk onActivityResult ~");
    }

    @Override
    public void onNewIntent(Intent intent) {
        Logger.i("sdk onNewIntent ~");
    }


    /**
     * These call the impl directly and leave the setCanShowFloat flag as it is.
     */
    public void displayFloatView(Activity activity){
        h5gamessdkImpl.displayFloatView(activity);
    }

    public void hideFloatView(Activity activity){
        h5gamessdkImpl.hideFloatView(activity);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     *
     * 当前SDK模式，有无游客模式
     *
     * @return 返回true，说明SDK有无游客模式。
     */
    public boolean isGuestModel() {
        // Reports the value read in sqSDKInit unless setGuestModel ran afterwards.
        Logger.i("SDK is Guest model: " + isGuestSDK);
        return isGuestSDK;
    }

    /**
     *
     * 设置当前SDK模式
     *
     * @param isGuestModel true，“有游客登录入口”，false，“无游客登录入口”
     */
    public void setGuestModel(boolean isGuestModel) {
        Logger.i("set SDK model,has guest: " + isGuestModel);
        this.isGuestSDK = isGuestModel;
    }
}
