/*
 * Forwards user-account calls to one delegate plugin held by a lazily created singleton: init,
 * login, logout, data reporting, exit, gift codes, anti-addiction and real-name checks, and
 * Activity lifecycle events. The delegate comes from initPlugin, which asks the plugin factory for
 * the user plugin type, or from setUserPlugin, and whichever runs last wins. Every forwarding
 * method first runs checkUserPlugin. With no delegate, each call only logs an error and does
 * nothing, and its listener is never called back. Calls made before a delegate is set are dropped,
 * not queued, so the delegate has to be in place before init or login.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.model.GameUGameData;

/**
 * @类描述： 代理模式，负责管理渠道 User Plugin的功能，切换
 */
public class GameUProxyUser implements IGameUserPluginApi {
    public static String TAG = "GameUProxyUser";
    /**
     * Created on the first getInstance call; the synchronized getter keeps two threads from each
     * creating an instance.
     */
    private static  GameUProxyUser instance;

    /**
     * The one target for all forwarded calls; while it is null every forwarding method is skipped.
     */
    private IGameUserPluginApi userPlugin;

    private GameUProxyUser() {
    }

    public static synchronized GameUProxyUser getInstance() {
        if (instance == null) {
            instance = new GameUProxyUser();
        }
        return instance;
    }

    /**
     * Replaces whatever initPlugin stored; passing null turns forwarding off again.
     */
    public void setUserPlugin(IGameUserPluginApi userPlugin){
        this.userPlugin = userPlugin;
    }

    /**
     * Asks the delegate rather than this proxy, whose own isSupportMethod always answers false;
     * with no delegate the answer is false.
     */
    public boolean isSupport(String method) {
        return userPlugin == null ? false : userPlugin.isSupportMethod(method);
    }

    /**
     *  初始化 User Plugin
     */
    public void initPlugin(){
        // The factory result for the user plugin type is cast without a type check. A null result is kept and
        // only logged.
        userPlugin = (IGameUserPluginApi)PluginFactory.getInstance().initPlugin(IGameUserPluginApi.PLUGIN_TYPE);
        // Called here only for its error log; the boolean result is not used.
        checkUserPlugin();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // The proxy itself claims no methods; to learn what the delegate offers, callers use
        // isSupport instead.
        return false;
    }

    @Override
    public void init(Context context, GameUInitListener listener) {
        if(checkUserPlugin()){
            userPlugin.init(context,listener);
        }
    }

    /**
     * Shared guard for every forwarding method: true only when a delegate is set, otherwise it
     * logs and returns false so the caller skips the call.
     */
    private boolean checkUserPlugin(){
        if(userPlugin == null){
            Log.e(TAG,"initPlugin , Plugin is NULL,Don't support [User] Plugin,use DEFAULT");
            return false;
        }
        return true;
    }

    @Override
    public void login(Context context, GameULoginListener listener) {
        if(checkUserPlugin()){
            userPlugin.login(context,listener);
        }
    }

    @Override
    public void logout(Context context, GameULogoutListener listener) {
        if(checkUserPlugin()){
            userPlugin.logout(context,listener);
        }
    }

    @Override
    public void reportData(GameUGameData gameData) {
        if(checkUserPlugin()){
            userPlugin.reportData(gameData);
        }
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        if(checkUserPlugin()){
            userPlugin.exit(context,listener);
        }
    }

    @Override
    public void postGiftCode(String giftCode) {
        if(checkUserPlugin()){
            userPlugin.postGiftCode(giftCode);
        }
    }

    @Override
    public void queryAntiAddiction() {
        if(checkUserPlugin()){
            userPlugin.queryAntiAddiction();
        }
    }

    @Override
    public void realNameRegister() {
        if(checkUserPlugin()){
            userPlugin.realNameRegister();
        }
    }

    /**
     * From here down the lifecycle hooks are passed to the delegate unchanged, so the host
     * Activity has to call each one for the plugin to see that event.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(checkUserPlugin()){
            userPlugin.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        if(checkUserPlugin()){
            userPlugin.onStart();
        }
    }

    @Override
    public void onPause() {
        if(checkUserPlugin()){
            userPlugin.onPause();
        }
    }

    @Override
    public void onResume() {
        if(checkUserPlugin()){
            userPlugin.onResume();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if(checkUserPlugin()){
            userPlugin.onNewIntent(intent);
        }
    }

    @Override
    public void onStop() {
        if(checkUserPlugin()){
            userPlugin.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if(checkUserPlugin()){
            userPlugin.onDestroy();
        }
    }

    @Override
    public void onRestart() {
        if(checkUserPlugin()){
            userPlugin.onRestart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(checkUserPlugin()){
            userPlugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(checkUserPlugin()){
            userPlugin.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if(checkUserPlugin()){
            userPlugin.onRequestPermissionResult(requestCode, permissions,grantResults);
        }
    }
}
