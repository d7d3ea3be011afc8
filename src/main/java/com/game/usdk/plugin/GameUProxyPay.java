/*
 * Lazily created singleton that stands in for the pay plugin. initPlugin asks PluginFactory for
 * the plugin registered under IGamePayPluginApi.PLUGIN_TYPE, and pay forwards to it. If no plugin
 * was found, or initPlugin has not run yet, pay only logs an error and returns.
 */
package com.game.usdk.plugin;

import android.content.Context;
import android.util.Log;

import com.game.usdk.PluginFactory;
import com.game.usdk.interfaces.IGamePayPluginApi;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUOrder;

/**
 * @类描述： 代理模式，负责管理渠道 Pay Plugin的功能，切换
 */
public class GameUProxyPay implements IGamePayPluginApi {
    public static String TAG = "GameUProxyPay";
    private static GameUProxyPay instance;

    private IGamePayPluginApi payPlugin;

    private GameUProxyPay() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized GameUProxyPay getInstance() {
        if (instance == null) {
            instance = new GameUProxyPay();
        }
        return instance;
    }

    /**
     *  初始化 Pay Plugin
     */
    public void initPlugin() {
        // The cast expects the factory to return an IGamePayPluginApi for this type; a null result
        // is kept and reported by checkPayPlugin.
        payPlugin = (IGamePayPluginApi) PluginFactory.getInstance().initPlugin(IGamePayPluginApi.PLUGIN_TYPE);
        checkPayPlugin();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Always false; the call is not forwarded to the plugin's own isSupportMethod.
        return false;
    }

    /**
     * Logs on every failed check, not only during initPlugin.
     */
    private boolean checkPayPlugin() {
        if (payPlugin == null) {
            Log.e(TAG, "initPlugin , Plugin is NULL,Don't support [Pay] Plugin,use DEFAULT");
            return false;
        }
        return true;
    }

    @Override
    public void pay(Context context, GameUOrder order, GameUPayListener listener) {
        if (checkPayPlugin()) {
            payPlugin.pay(context, order, listener);
        }
    }
}
