/*
 * Connects the game's unified SDK calls (init, login, logout, pay, data report, exit) to a channel
 * SDK reached through IGPApi. initPlatform must run first: it reads the app id and key from
 * GameUSDK params, gets the API object, registers an inner-event observer and starts initSdk.
 * Every later call hands the API one of the observer fields and stores the caller's listener in a
 * field, and the observer reads that field when the SDK reports back. Both a normal login and an
 * SDK-internal account switch end in sendLoginSuccessReq. That method builds a platform user from
 * the API's token, uin and account name and passes it to loginVerifyToken.
 */
package com.game.usdk.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUExitListener;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUParams;
import com.game.usdk.model.GameUPlatformUser;
import com.game.usdk.xutils.tools.log.LoggerU;

/**
 * GuoPan 渠道 SDK 接入
 */
public class GuoPanPlatformSDK extends Platform {


    /**
     * Tag for the android Log calls only; LoggerU messages go through writeLog, which adds its own
     * prefix.
     */
    private static final String TAG = "PlatformSDK";

    /**
     * Assigned only in initPlatform, and only after the params check passes. loginPlatform,
     * logout, reportData and exit dereference it, so each needs initPlatform to have reached that
     * point first.
     */
    private IGPApi mIGPApi;

    /**
     * Static, so mInitObsv reads whichever listener the most recent initPlatform call stored.
     */
    private static GameUInitListener initListener;
    /**
     * Overwritten by each exit call; mExitObsv reports only to the latest one.
     */
    private GameUExitListener exitListener;
    /**
     * Set by loginPlatform and read by both login paths: mUserObsv and the account-switch event.
     */
    private GameULoginListener loginListener;
    /**
     * Static and overwritten on every payPlatform call, so a pay result goes to the listener of
     * the most recent order.
     */
    private static GameUPayListener payListener;

    public GuoPanPlatformSDK(Context _context) {
        super(_context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        writeLog(" onCreate");
        // Sets the shared debug flag to true on every onCreate, whatever its value was before.
        GameUSDKCheckList.isDebug = true;

    }

    @Override
    protected void initPlatform(Context _context, GameUInitListener _listener) {

        LoggerU.e("[GuoPanPlatformSDK] init");
        // The listener is stored in a static field because the init observer reads it when the
        // channel SDK reports back. If params is missing, init fails here before initSdk runs.
        GuoPanPlatformSDK.initListener = _listener;
        // Params come from the GameUSDK singleton; a null result means no channel keys are
        // configured.
        GameUParams params = GameUSDK.getInstance().getParams();
        if(params == null){
            Log.e(TAG,"未配置appid/appkey，请检查");
            _listener.initFail(-1, "未配置appid/appkey，请检查");
            return;
        }

        // Read by the keys "gpappid" and "gpappkey" and passed unchanged to initSdk.
        String APP_ID = params.getString("gpappid");
        String APP_KEY = params.getString("gpappkey");
        LoggerU.i("gpsdk, APP_ID:" + APP_ID);

        // 获取sdk接口API
        mIGPApi = GPApiFactory.getGPApi();
        // 关闭sdk的调试log
        mIGPApi.setLogOpen(false);

        // 监听sdk内部的注销与切换账号事件
        mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {

            /**
             * sdk内部注销回调
             */
            @Override
            public void onSdkLogout() {
                writeLog("onSdkLogout()");
                // switchAccountListener belongs to Platform; when none is set, an SDK-side logout
                // reaches the game through no listener here.
                if (switchAccountListener != null) {
                    switchAccountListener.logoutSuccess();
                }
            }

            /**
             * sdk内部切换账号回调
             */
            @Override
            public void onSdkSwitchAccount() {
                writeLog("onSdkSwitchAccount()");
                // An account switch reuses the login-success path, so the new account's token is
                // verified with the listener from the last loginPlatform call.
                sendLoginSuccessReq();
            }
        });

        //初始化调用
        mIGPApi.initSdk(_context, APP_ID, APP_KEY, mInitObsv);
    }


    //初始化回调
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult initResult) {
            Log.i(TAG, "GPSDKInitResult mInitErrCode: " + initResult.mInitErrCode);
            Log.i(TAG, "loginToken" + mIGPApi.getLoginToken());
            // Only codes 0 to 3 are handled; any other code reaches no listener, so the game gets
            // no init result.
            switch (initResult.mInitErrCode) {
                // 初始化成功
                case 0:
                    writeLog("初始化回调:初始化成功");
                    if (initListener != null) {
                        initListener.initSuccess();
                    }
                    break;
                // 初始化网络错误
                case 1:
                    writeLog("初始化回调:初始化网络错误");
                    if (initListener != null) {
                        initListener.initFail(-1, "初始化网络错误");
                    }
                    break;
                // 初始化配置错误
                case 2:
                    writeLog("初始化回调:初始化配置错误");
                    if (initListener != null) {
                        initListener.initFail(-1, "初始化配置错误");
                    }
                    break;
                // 游戏需要更新
                case 3:
                    writeLog("初始化回调:游戏需要更新");
                    if (initListener != null) {
                        initListener.initFail(-1, "游戏需要更新");
                    }
                    break;
            }
        }
    };

    private void writeLog(String _log) {
        LoggerU.i("[guopan] log:"+_log);
    }

    @Override
    protected void loginPlatform(Context _context, GameULoginListener _listener) {

        // mUserObsv is shared with logout's reLogin, so both end in the same success and failure
        // handling.
        this.loginListener = _listener;
        mIGPApi.login(_context, mUserObsv);
    }

    //登录回调
    private IGPUserObsv mUserObsv = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // Only codes 0 and 1 are handled; any other code produces no login callback.
            switch (result.mErrCode) {
                case 0:
                    writeLog("登录回调:登录成功");
                    sendLoginSuccessReq();
                    break;
                case 1:
                    writeLog("登录回调:登录失败");
                    loginListener.loginFail(-1,"登录失败");
                    break;
            }
        }
    };

    /**
     * Does nothing while loginListener is null, e.g. when the SDK reports an account switch before
     * the game has ever called loginPlatform.
     */
    private void sendLoginSuccessReq() {
        if (loginListener != null) {
            // platformContext belongs to Platform; the user object is built fresh for each
            // success, so the token, uin and name are current.
            GameUPlatformUser platformUser = new GameUPlatformUser(platformContext);
            platformUser.setPtoken(mIGPApi.getLoginToken());
            platformUser.setPuid(mIGPApi.getLoginUin());
            platformUser.setPuname(mIGPApi.getAccountName());
            writeLog("sendLoginSuccessReq():"+platformUser.getPuname());
            // The stored login listener goes along with the user, so the verification outcome is
            // tied to the latest login request.
            loginVerifyToken(platformContext, platformUser, loginListener);
        }
    }


    @Override
    protected void payPlatform(Context context, GameUOrder order, String outpayno, String data, GameUPayListener payListener) {
        // Assigns the static field, so the shared mPayObsv reports to this order's listener. The
        // context is cast to Activity and must be one. outpayno fills both mSerialNumber and
        // mReserved, item count is fixed at 1, mRate is fixed at 10, and the server id becomes a
        // string by concatenation.
        this.payListener = payListener;
        writeLog("开始gp支付");
        // 购买信息初始化
        GPSDKGamePayment payParam = new GPSDKGamePayment();
        // 商品名
        payParam.mItemName = order.getProductName();
        // 商品描述
        payParam.mPaymentDes = order.getProductName();
        // 商品价格
        payParam.mItemPrice = order.getRealPayMoney();
        // 商品数量
        payParam.mItemCount = 1;
        // Activity
        payParam.mCurrentActivity = (Activity) context;
        // 透传参数: cp的订单号
        payParam.mSerialNumber = outpayno;
        // 商品Id
        payParam.mItemId = order.getProductId();
        // 预留参数
        payParam.mReserved = outpayno;
        // 玩家Id
        payParam.mPlayerId = order.getRoleId();
        // 玩家昵称
        payParam.mPlayerNickName = order.getRoleName();
        // 区服Id
        payParam.mServerId = "" + order.getServerId();
        // 区服名称
        payParam.mServerName = order.getServerName();
        // 金额比例
        payParam.mRate = 10;

        //调起支付
        GPApiFactory.getGPApi().buy(payParam, mPayObsv);
    }


    //支付回调
    private IGPPayObsv mPayObsv = new IGPPayObsv() {

        /**
         * 支付的回调结果
         */
        @Override
        public void onPayFinish(GPPayResult payResult) {
            // A null result is dropped without any listener call.
            if (payResult != null) {
                // Codes 0 and 7 (background success) call paySuccess. Code 6 (still polling) waits
                // for its final result; every other code calls payFail.
                switch (payResult.mErrCode) {
                    case 0:
                        writeLog("支付回调:购买成功");
                        payListener.paySuccess();
                        break;
                    case 1:
                        writeLog("支付回调:用户被限制");
                        payListener.payFail(payResult.mErrCode, "用户被限制");
                        break;
                    case 2:
                        writeLog("支付回调:余额不足");
                        payListener.payFail(payResult.mErrCode, "余额不足");
                        break;
                    case 3:
                        writeLog("支付回调:该订单已经完成");
                        payListener.payFail(payResult.mErrCode, "该订单已经完成");
                        break;
                    case 4:
                        writeLog("支付回调:用户取消");
                        payListener.payFail(payResult.mErrCode, "用户取消");
                        break;
                    case 5:
                        writeLog("支付回调:服务器错误");
                        payListener.payFail(payResult.mErrCode, "服务器错误");
                        break;
                    // Negative SDK codes such as -1 and -2 pass straight through as the failure
                    // code the game receives.
                    case -1:
                        writeLog("支付回调:无登陆");
                        payListener.payFail(payResult.mErrCode, "无登陆");
                        break;
                    case -2:
                        writeLog("支付回调:参数错误");
                        payListener.payFail(payResult.mErrCode, "参数错误");
                        break;
                    // Logged only; this order's listener gets no call until a later result
                    // arrives.
                    case 6:
                        writeLog("支付回调:后台正在轮循购买");
                        break;
                    case 7:
                        writeLog("支付回调:后台购买成功");
                        payListener.paySuccess();
                        break;
                    case 8:
                        writeLog("支付回调:后台购买超时");
                        payListener.payFail(payResult.mErrCode, "后台购买超时");
                        break;
                    case 9:
                        writeLog("支付回调:登录态失效");
                        payListener.payFail(payResult.mErrCode, "登录态失效");
                        break;
                    case 1000:
                        writeLog("支付回调:其他错误");
                        payListener.payFail(payResult.mErrCode, "其他错误");
                        break;
                    default:
                        // Unrecognised codes still fail the order, keeping the raw code and
                        // logging the whole result.
                        writeLog("支付回调:未知错误 " + payResult.toString());
                        payListener.payFail(payResult.mErrCode, "未知错误");
                        break;
                }
            }
        }
    };

    @Override
    public void logout(Context _context, GameULogoutListener _listener) {
        // The base-class logout runs first, then the SDK re-login. A successful re-login reaches
        // sendLoginSuccessReq through mUserObsv, like a first login.
        super.logout(_context, _listener);
        // 游戏内注销，重新调起登录
        writeLog("mIGPApi.logout()");
        mIGPApi.reLogin(_context, mUserObsv);
    }

    // 数据上报
    @Override
    public void reportData(GameUGameData gameData) {
        super.reportData(gameData);

        GPSDKPlayerInfo gpsdkPlayerInfo = new GPSDKPlayerInfo();

        // Type codes are mapped one to one: 1003 to 100, 1002 to 102, 1004 to 101, 1005 to 103.
        // For any other type this method leaves mType untouched.
        if (gameData.getDataType() == 1003) {
            gpsdkPlayerInfo.mType = 100;
        } else if (gameData.getDataType() == 1002) {
            gpsdkPlayerInfo.mType = 102;
        } else if (gameData.getDataType() == 1004) {
            gpsdkPlayerInfo.mType = 101;
        } else if (gameData.getDataType() == 1005) {
            gpsdkPlayerInfo.mType = 103;
        }
        // Concatenating with "" turns each value into a string: role level 35 becomes "35", and a
        // null role name becomes the text "null".
        gpsdkPlayerInfo.mGameLevel = "" + gameData.getRoleLevel();
        gpsdkPlayerInfo.mPlayerId = "" + gameData.getRoleId();
        gpsdkPlayerInfo.mPlayerNickName = "" + gameData.getRoleName();
        gpsdkPlayerInfo.mServerId = "" + gameData.getZoneId();
        gpsdkPlayerInfo.mServerName = "" + gameData.getZoneName();
        // The balance is copied without the string conversion applied to the other fields.
        gpsdkPlayerInfo.mBalance = gameData.getBalance();
        gpsdkPlayerInfo.mGameVipLevel = "" + gameData.getVipLevel();
        gpsdkPlayerInfo.mPartyName = "" + gameData.getPartyName();

        // Logs five of the uploaded fields; level, VIP level, party name and balance are not all
        // logged.
        writeLog("上报的信息为:" + gpsdkPlayerInfo.mGameLevel + ";" + gpsdkPlayerInfo.mPlayerId + ";" + gpsdkPlayerInfo.mPlayerNickName + ";"
                + gpsdkPlayerInfo.mServerId + ";" + gpsdkPlayerInfo.mServerName);
        // CP上报数据
        mIGPApi.uploadPlayerInfo(gpsdkPlayerInfo, mGPUploadPlayerInfoObsv);
    }


    // 数据上报回调
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {
        @Override
        public void onUploadFinish(GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {
            // The outcome is only logged; reportData gives the game no result.
            if (gpUploadPlayerInfoResult.mResultCode == 0) {
                writeLog("上报数据回调:成功");
            } else {
                writeLog("上报数据回调:失败");
            }
        }
    };


    //退出
    @Override
    public void exit(Context _context, GameUExitListener _listener) {
        super.exit(_context, _listener);
        // Stored before the SDK call so that mExitObsv can find it when the exit dialog reports
        // back.
        exitListener = _listener;
        try {
            // If the SDK exit throws, the exception is printed and the game exits without the SDK.
            mIGPApi.exit(mExitObsv);
        } catch (Exception e) {
            // The catch calls exitSuccess directly on the passed listener, not on the stored
            // field.
            e.printStackTrace();
            _listener.exitSuccess();
        }
    }


    // 退出回调
    private IGPExitObsv mExitObsv = new IGPExitObsv() {

        @Override
        public void onExitFinish(GPExitResult exitResult) {
            // Only code 1 tells the game to exit. Codes 6 and 7, and any other code, only log or
            // are ignored, so the game keeps running after the dialog closes or fails.
            switch (exitResult.mResultCode) {
                case 1:
                    writeLog("退出回调:调用退出游戏，请执行退出逻辑");
                    if (exitListener != null) {
                        exitListener.exitSuccess();
                    }
                    break;
                case 6:
                    writeLog("退出回调:调用退出弹框失败");
                    break;
                case 7:
                    writeLog("退出回调:调用关闭退出弹框");
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        // Adds nothing to the base-class teardown; no SDK release call is made here.
        super.onDestroy();
    }
}
