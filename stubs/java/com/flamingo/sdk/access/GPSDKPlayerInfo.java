/*
 * Plain stand-in for the channel SDK (com.flamingo.sdk.access), a sign-in and billing service that
 * is not part of this project. Only the members that GuoPanPlatformSDK uses.
 */
package com.flamingo.sdk.access;

public class GPSDKPlayerInfo {
    public int mType;
    public String mGameLevel;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mBalance;
    public String mGameVipLevel;
    public String mPartyName;
}
