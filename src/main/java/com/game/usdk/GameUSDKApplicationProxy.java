/*
 * Relays the host Application's lifecycle to listener objects named in meta-data.
 * onAppAttachBaseContext must run first. It stores the Application, loads the plugin table through
 * PluginFactory, builds listeners from the comma-separated APPLICATION_PROXY_NAME value and
 * notifies them. onAppCreate, onAppConfigurationChanged and onTerminate then call the same list in
 * declaration order.
 */
package com.game.usdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.interfaces.IApplicationListener;
import com.game.usdk.xutils.SDKTools;
import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏application的生成加载器 
 * 用于接管用户的application及传递相关事件
 */
public class GameUSDKApplicationProxy {

    private static final String APP_PROXY_NAME = "APPLICATION_PROXY_NAME";
    private static GameUSDKApplicationProxy instance;
    /**
     * Rebuilt on every attach; its order follows the names in meta-data.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<IApplicationListener>(2);
    private Application application;
    private static final String APP_NAME_SPLIT_CHAR=",";
    /**
     * 插件默认的包名
     */
    private static final String DEFAULT_PKG_NAME="com.game.usdk";
    
    private GameUSDKApplicationProxy(){}
    
    public static GameUSDKApplicationProxy getInstance(){
        if(instance==null){
            instance=new GameUSDKApplicationProxy();
        }
        return instance;
    }
    
    public Application getApplication(){
        return application;
    }
    
    /**
     * Logs the Application stored during attach, not the argument; an exception, including one
     * thrown by a listener, is printed and stops the remaining listeners.
     */
    public void onAppCreate(Application application){
        try{
            LoggerU.d("application create.");
            LoggerU.d("the application is "+this.application.toString());
            for(IApplicationListener lis:applicationListeners){
                lis.onProxyCreate();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 在Application的attachBaseContext中加载插件配置，并创建meta-data中声明的代理Application监听
     */
    public void onAppAttachBaseContext(Application application,Context context){
        this.application = application;
        LoggerU.d("the application is "+this.application.toString());
        try{
            LoggerU.d("onAppAttachBaseContext，go init [config] ");
            // Clearing first keeps a second attach from adding every listener twice.
            applicationListeners.clear();
            //加载plugin的info
            com.game.usdk.PluginFactory.getInstance().loadPluginInfo(context);
            
          //预留Application 初始化
            Bundle metaData = SDKTools.getMetaData(context);
            // Without the key the list stays empty and the loop below notifies nothing; an empty
            // value returns at once, also leaving the list empty.
            if (metaData.containsKey(APP_PROXY_NAME)) {
                String proxyAppNames = metaData.getString(APP_PROXY_NAME);
                if (TextUtils.isEmpty(proxyAppNames)){
                    return;
                }
                // e.g. ".ext.App,,com.x.Other" yields two listeners, com.game.usdk.ext.App and
                // com.x.Other, and the empty middle entry is skipped.
                String[] proxyApps =proxyAppNames.split(APP_NAME_SPLIT_CHAR);
                
                for(String proxy:proxyApps){
                    if (TextUtils.isEmpty(proxy)){
                        continue;
                    }
                    LoggerU.d("add a new application listener:" + proxy);
                    IApplicationListener listener = newApplicationInstance(proxy);
                    // Names that fail to load or instantiate come back null and are skipped; a
                    // class that is not an IApplicationListener throws ClassCastException, caught
                    // below, which abandons the remaining names and all notification.
                    if(listener!=null)
                        applicationListeners.add(listener);
                    }
                }
            for(IApplicationListener lis:applicationListeners){
                lis.onProxyAttachBaseContext(context);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Unlike onAppCreate, this and onTerminate have no catch, so a listener's exception propagates
     * to the Application.
     */
    public void onAppConfigurationChanged(Application application,Configuration newConfig){
        for(IApplicationListener lis:applicationListeners){
            lis.onProxyConfigurationChanged(newConfig);
        }
    }
    
    public void onTerminate(){
        for(IApplicationListener lis:applicationListeners){
            lis.onProxyTerminate();
        }
    }
    
    private IApplicationListener newApplicationInstance(String proxyAppName){
        IApplicationListener listener = null;
        if(proxyAppName==null||SDKTools.isNullOrEmpty(proxyAppName)){
            return listener;
        }
        // A leading dot is resolved against DEFAULT_PKG_NAME.
        if(proxyAppName.startsWith(".")){
            proxyAppName=DEFAULT_PKG_NAME+proxyAppName;
            Log.e("GameUSDK","[APPLICATION_PROXY_NAME] must NOT NULL");
        }
        try {
            LoggerU.d("the newApplicaiton created,name:" + proxyAppName);
            Class<?> clazz = Class.forName(proxyAppName);
            // Needs an accessible no-argument constructor; failures are printed and leave listener
            // null.
            listener = (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        
        return listener;
    }

}
