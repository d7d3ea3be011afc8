/*
 * Snapshot of device, package and SDK identity plus the current user's uid, puid and token, taken
 * at construction. It overlaps GameUBaseParams but uses different field names and takes channel
 * from ChannelUtil rather than the referer fields.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.xutils.ChannelUtil;
import com.game.usdk.xutils.IpUtils;
import com.game.usdk.xutils.tools.net.NetworkUtil;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.LocalUtil;

import java.util.Date;

public class GameUInitParams {

    public static int DEVICE_TYPE_ANDROID = 1;
    public static int DEVICE_TYPE_IOS = 2;

    public String deviceNum;//设备号
    public int deviceType;//设备类型：1 - Android；2 - iOS
    public String network;//网络类型
    public String timestamp;//时间戳
    public String ip;//设备ip
    /**
     * A string platform code ("1" for Android), kept apart from the int deviceType.
     */
    public String os = "1";//平台编号：0 - IOS；1 - Android
    public String packageName;//包名
    public String versionCode;//包版本code
    public String versionName;//包版本name
    public String gameId;//游戏唯一标识ID
    public String pid;//渠道参数
    public String channel;//渠道参数
    public String sdkVersion;//SDK版本
    /**
     * Field initializers run before the constructor body and read the current game user, so
     * getGameUser() must be non-null, and a later login or logout is not reflected.
     */
    public String uid = GameUSDK.getInstance().getGameUser().getUid();
    public String puid = GameUSDK.getInstance().getGameUser().getPuid();
    public String token = GameUSDK.getInstance().getGameUser().getToken();

    public GameUInitParams(Context context) {
        deviceNum = CommonUtils.getUnionDeviceId(context);
        deviceType = DEVICE_TYPE_ANDROID;
        network = NetworkUtil.getNetworkName(context);
        timestamp = "" + (new Date().getTime()) / 1000;
        ip = IpUtils.getIpAddressString();
        packageName = context.getPackageName();
        versionCode = LocalUtil.getPackageVersion(context);
        versionName = LocalUtil.getPackageVersionName(context);
        gameId = GameUSDK.getInstance().getAppId();
        pid = GameUSDK.getInstance().getPlatformId();
        channel = ChannelUtil.getChannel(context);
        sdkVersion = GameUSDKCheckList.SDK_VERSION;
    }
}
