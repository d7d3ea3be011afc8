/*
 * Plain stand-in for the channel SDK (com.flamingo.sdk.access), a sign-in and billing service that
 * is not part of this project. Only the members that GuoPanPlatformSDK uses.
 */
package com.flamingo.sdk.access;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class GPApiFactory {

    private static final StandIn api = new StandIn();

    public static IGPApi getGPApi() {
        return api;
    }

    /** Tests only: the code buy answers with; 4 (not paid) until a test sets it. */
    public static void setPayResult(int errCode) {
        api.payResult = errCode;
    }

    /** Tests only: the channel's own logout, as if chosen in its floating menu. */
    public static void raiseLogout() {
        api.token = null;
        api.observer.onSdkLogout();
    }

    /** Tests only: the channel's own account switch; a new account is signed in. */
    public static void raiseSwitchAccount() {
        api.signIn();
        api.observer.onSdkSwitchAccount();
    }

    private static class StandIn implements IGPApi {
        String appId;
        String token;
        int accounts;
        String uin;
        int payResult = 4;
        IGPSDKInnerEventObserver observer;

        void signIn() {
            uin = appId + String.format("%04d", ++accounts);
            token = UUID.randomUUID().toString().replace("-", "");
        }

        public void setLogOpen(boolean open) {
        }

        public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
            this.observer = observer;
        }

        public void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv) {
            // 2: configuration error
            boolean ok = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
            this.appId = ok ? appId : null;
            obsv.onInitFinish(new GPSDKInitResult(ok ? 0 : 2));
        }

        public String getLoginToken() {
            return token;
        }

        public String getLoginUin() {
            return token == null ? null : uin;
        }

        public String getAccountName() {
            return token == null ? null : "gp_" + uin;
        }

        public void login(Context context, IGPUserObsv obsv) {
            if (appId != null && token == null) {
                signIn();
            }
            obsv.onFinish(new GPUserResult(token == null ? 1 : 0));
        }

        public void reLogin(Context context, IGPUserObsv obsv) {
            token = null;
            login(context, obsv);
        }

        public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
            // -1: not signed in
            obsv.onPayFinish(new GPPayResult(token == null ? -1 : payResult));
        }

        public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
            obsv.onUploadFinish(new GPUploadPlayerInfoResult(token == null ? 1 : 0));
        }

        public void exit(IGPExitObsv obsv) {
            obsv.onExitFinish(new GPExitResult(1));
        }
    }
}
