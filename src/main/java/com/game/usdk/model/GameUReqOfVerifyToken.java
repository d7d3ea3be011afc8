/*
 * Token-verification request that adds channel token fields, the Base64 device string and a
 * self-platform flag to the fields of GameUBaseParams.
 */
package com.game.usdk.model;

import android.content.Context;

import com.game.usdk.GameUSDK;

import java.io.Serializable;

/**
 * 请求参数
 */

public class GameUReqOfVerifyToken extends GameUBaseParams implements Serializable {

    public String ptoken;// ptoken 渠道token
    public String puid;// 渠道uid
    public String pdata;
    public String tj_way = "1";// 联运平台
    public String tj_from = "501";// 登录来源
    public String device_info;
    public String is_self;

    public GameUReqOfVerifyToken(Context context) {
        super(context);
        device_info = new GameUDeviceInfo(context).getDeviceInfo();
        // is_self is "1" only when the platform ID equals GameUSDK.PID_DEFAULT; a null platform ID
        // throws here.
        is_self = (GameUSDK.getInstance().getPlatformId().equals(GameUSDK.PID_DEFAULT)) ? "1" : "0";//自身平台为37h5用户本身登录
    }
}
