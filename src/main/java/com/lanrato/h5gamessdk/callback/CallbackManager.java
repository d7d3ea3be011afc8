/*
 * Keeps one game callback per numeric type in a lazily created singleton. Setting a type again
 * replaces the earlier callback, and a type that was never set reads as null.
 */
package com.lanrato.h5gamessdk.callback;

import android.util.SparseArray;

import com.lanrato.h5gamessdk.SQSDKCallback;

/**
 * 按编号保存游戏传入的回调：1 初始化，2 登录，4 注销，5 支付，6 回到登录页
 */
public class CallbackManager {

    private static CallbackManager instance;
    private SparseArray<SQSDKCallback> callbacks = new SparseArray<SQSDKCallback>();

    private CallbackManager() {
    }

    public static synchronized CallbackManager getInstance() {
        if (instance == null) {
            instance = new CallbackManager();
        }
        return instance;
    }

    public void setCallback(int type, SQSDKCallback callback) {
        callbacks.put(type, callback);
    }

    /**
     * 未设置时返回null
     */
    public SQSDKCallback getCallback(int type) {
        return callbacks.get(type);
    }
}
