/*
 * Concrete plugin that drives the SQGamesSDK singleton. Init registers a back-to-login callback,
 * then initializes the SDK. Login reads the openid, token and account from the SDK's result Bundle
 * and passes them to loginVerifyToken. Pay hands the server's pay data straight to the SDK. A
 * logout from the SDK's floating window and a call to logout() both clear the GameUser and notify
 * the switch-account listener. Most calls cast platformContext or the passed context to Activity.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.model.GameUser;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.lanrato.h5gamessdk.SQGamesSDK;
import com.lanrato.h5gamessdk.SQSDKCallback;
import com.lanrato.h5gamessdk.manager.InitConfigManager;
import com.lanrato.h5gamessdk.model.HttpRequestEntity;

/**
 * 默认插件：自有平台（pid 37h5）的H5 SDK接入
 */
public class SQPlatformSDK extends Platform {

    public SQPlatformSDK(Context context) {
        super(context);
    }

    /**
     * Casts the context saved by init or login; this throws ClassCastException if that context is
     * not an Activity.
     */
    private Activity activity() {
        return (Activity) platformContext;
    }

    /**
     * Each init call registers the back-to-login callback again before sqSDKInit runs. Only the
     * sqSDKInit result reaches listener.
     */
    @Override
    protected void initPlatform(Context context, final GameUInitListener listener) {
        LoggerU.i("[SQPlatformSDK] init");
        // 悬浮窗注销后回到登录页：与切换账号相同
        SQGamesSDK.getInstance().sqSDKBackLoginViewListener(new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                onLogout();
            }

            @Override
            public void onFailure(int code, String msg) {
                onLogoutFail(code, msg);
            }
        });
        // init has just set platformContext to context, so activity() is this same context.
        SQGamesSDK.getInstance().sqSDKInit(activity(), new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                listener.initSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.initFail(code, msg);
            }
        });
    }

    @Override
    protected void loginPlatform(final Context context, final GameULoginListener listener) {
        SQGamesSDK.getInstance().sqSDKLogin(activity(), new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                // The context argument only feeds the GameUPlatformUser constructor and the verify
                // request.
                GameUPlatformUser platformUser = new GameUPlatformUser(context);
                // Each value comes from a Bundle key held in an HttpRequestEntity constant; a
                // missing key gives null.
                platformUser.setPuid(bundle.getString(HttpRequestEntity.APP_OPENID));
                platformUser.setPtoken(bundle.getString(HttpRequestEntity.APP_PST));
                platformUser.setPuname(bundle.getString(HttpRequestEntity.LOGIN_ACCOUNT));
                // The game hears of success only after the server verifies the token; a channel
                // failure skips the server call.
                loginVerifyToken(context, platformUser, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.loginFail(code, msg);
            }
        });
    }

    @Override
    protected void payPlatform(Context context, GameUOrder order, String outpayno, String data, final GameUPayListener listener) {
        // outpayno is only logged; the SDK gets just the server's pay data string.
        LoggerU.i("[SQPlatformSDK] pay, outpayno:" + outpayno);
        // Casts the caller's context, not platformContext.
        SQGamesSDK.getInstance().sqSDKGamePay((Activity) context, data, new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                listener.paySuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.payFail(code, msg);
            }
        });
    }

    /**
     * 结果经切换账号监听与listener回到游戏
     */
    @Override
    public void logout(Context context, final GameULogoutListener listener) {
        // Overrides the base logout so the channel session ends too. On either outcome, the
        // switch-account listener is told first, then the optional listener.
        SQGamesSDK.getInstance().sqSDKLogout((Activity) context, new SQSDKCallback() {
            @Override
            public void onSuccess(int code, Bundle bundle) {
                // Clears the stored user before any listener runs.
                onLogout();
                if (listener != null) {
                    listener.logoutSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                onLogoutFail(code, msg);
                if (listener != null) {
                    listener.logoutFail(code, msg);
                }
            }
        });
    }

    /**
     * Shared by the floating-window callback and logout(). Resets GameUSDK's user to an empty
     * GameUser, then notifies the switch-account listener if one is set.
     */
    private void onLogout() {
        GameUSDK.getInstance().setGameUser(new GameUser());
        if (switchAccountListener != null) {
            switchAccountListener.logoutSuccess();
        }
    }

    /**
     * Only notifies; the stored user is kept.
     */
    private void onLogoutFail(int code, String msg) {
        if (switchAccountListener != null) {
            switchAccountListener.logoutFail(code, msg);
        }
    }

    @Override
    public void reportData(GameUGameData data) {
        // The base report runs first, then the same data goes to the H5 SDK.
        super.reportData(data);
        Bundle roleBundle = new Bundle();
        roleBundle.putString(SQGamesSDK.ROLEID, data.getRoleId());
        roleBundle.putString(SQGamesSDK.ROLENAME, data.getRoleName());
        // Numbers become strings for the Bundle, e.g. level 35 becomes "35"; only dataType stays
        // an int.
        roleBundle.putString(SQGamesSDK.ROLELEVEL, "" + data.getRoleLevel());
        roleBundle.putString(SQGamesSDK.SERVERID, data.getZoneId());
        roleBundle.putString(SQGamesSDK.SERVERNAME, data.getZoneName());
        roleBundle.putString(SQGamesSDK.VIPLEVEL, data.getVipLevel());
        roleBundle.putString(SQGamesSDK.BALANCE, "" + data.getBalance());
        roleBundle.putInt(SQGamesSDK.DATATYPE, data.getDataType());
        SQGamesSDK.getInstance().sqSDKReportRoleInfo(activity(), roleBundle);
    }

    @Override
    public void exit(Context context, GameUExitListener listener) {
        // Reports exit success at once, with no SDK call; listener must be non-null.
        listener.exitSuccess();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        // Only "realNameRegister" gives true; any other name, null included, gives false.
        return "realNameRegister".equals(methodName);
    }

    @Override
    public void realNameRegister() {
        InitConfigManager.getInstance().showRealNameAuthDialog(true, null);
    }

    /**
     * Lifecycle calls forward to SQGamesSDK with the saved Activity. onNewIntent passes only the
     * intent, and onConfigurationChanged and onRequestPermissionResult keep the base no-ops.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        SQGamesSDK.getInstance().onCreate(activity());
    }

    @Override
    public void onStart() {
        SQGamesSDK.getInstance().onStart(activity());
    }

    @Override
    public void onRestart() {
        SQGamesSDK.getInstance().onRestart(activity());
    }

    @Override
    public void onResume() {
        SQGamesSDK.getInstance().onResume(activity());
    }

    @Override
    public void onPause() {
        SQGamesSDK.getInstance().onPause(activity());
    }

    @Override
    public void onStop() {
        SQGamesSDK.getInstance().onStop(activity());
    }

    @Override
    public void onDestroy() {
        SQGamesSDK.getInstance().onDestroy(activity());
    }

    @Override
    public void onNewIntent(Intent intent) {
        SQGamesSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SQGamesSDK.getInstance().onActivityResult(activity(), requestCode, resultCode, data);
    }
}
