/*
 * Plain stand-in for the channel SDK (com.flamingo.sdk.access), a sign-in and billing service that
 * is not part of this project. Only the members that GuoPanPlatformSDK uses.
 */
package com.flamingo.sdk.access;

import android.content.Context;

public interface IGPApi {
    void setLogOpen(boolean open);

    void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer);

    void initSdk(Context context, String appId, String appKey, IGPSDKInitObsv obsv);

    String getLoginToken();

    String getLoginUin();

    String getAccountName();

    void login(Context context, IGPUserObsv obsv);

    void reLogin(Context context, IGPUserObsv obsv);

    void buy(GPSDKGamePayment payment, IGPPayObsv obsv);

    void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv);

    void exit(IGPExitObsv obsv);
}
