/*
 * Unity player activity that ties GameUSDK into the Android lifecycle. On creation it stores
 * itself in a static field, registers a switch-account listener, then calls the SDK's onCreate and
 * init in that order. Each later lifecycle callback, as well as new intents, activity results and
 * configuration changes, runs the superclass step first and then passes the same call and
 * arguments to GameUSDK.getInstance(). MainActivity's SDK calls use the static field, so they
 * depend on this activity having been created.
 */
package com.plugin.pw;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.unity3d.player.UnityPlayerActivity;

public class InitActivity extends UnityPlayerActivity {
    /**
     * Static reference to the current activity. It is replaced on each onCreate and never cleared
     * in this class.
     */
    public static InitActivity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the reference is set before anything else in this
        // method runs.
        mActivity = this;
        super.onCreate(savedInstanceState);
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                // After an account switch, the login receiver gets the literal "Rel" instead of a
                // token string. The log line below says this sends the user back to the login
                // scene.
                ISDKPlugin.SendMessage("RecLogin","Rel");
                Log.i("Unity", "切换账号成功，回到游戏登录场景页，以便用户重新发起登录");
            }

            @Override
            public void logoutFail(int code, String msg) {
                Log.e("Unity","logoutFail,code="+code+"msg:"+msg);
            }
        });

        // The SDK's onCreate is forwarded after the switch-account listener is registered and
        // before init.
        GameUSDK.getInstance().onCreate(savedInstanceState);
        GameUSDK.getInstance().init(this, new GameUInitListener() {
            @Override
            public void initSuccess() {
                Log.i("Unity", "初始化成功");
            }

            @Override
            public void initFail(int s, String msg) {
                Log.e("Unity", "初始化失败" + s + msg);
                Log.i("Unity", "onCreate被调用");
            }
        });

    }

    protected void onStart() {
        super.onStart();
        GameUSDK.getInstance().onStart();
        Log.i("Unity", "onStart被调用");
    }

    protected void onRestart() {
        super.onRestart();
        GameUSDK.getInstance().onRestart();
        Log.i("Unity", "onRestart被调用");
    }

    protected void onPause() {
        super.onPause();
        GameUSDK.getInstance().onPause();
        Log.i("Unity", "onPause被调用");
    }

    protected void onResume() {
        super.onResume();
        GameUSDK.getInstance().onResume();
        Log.i("Unity", "onResume被调用");
    }

    protected void onDestroy() {
        super.onDestroy();
        GameUSDK.getInstance().onDestroy();
        Log.i("Unity", "onDestroy被调用");
    }

    protected void onStop() {
        super.onStop();
        GameUSDK.getInstance().onStop();
        Log.i("Unity", "onStop被调用");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameUSDK.getInstance().onNewIntent(intent);
        Log.i("Unity", "onNewIntent被调用");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameUSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        Log.i("Unity", "onActivityResult被调用");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameUSDK.getInstance().onConfigurationChanged(newConfig);
        Log.i("Unity", "onConfigurationChanged被调用");
    }

}
