/*
 * Holds the three values a successful login returns: account, openid and APP_PST. LoginManager
 * fills it from the response and stores it in UserInformation, and it is Serializable so it can be
 * passed as one value.
 */
package com.lanrato.h5gamessdk.model;

import java.io.Serializable;

/**
 * 已登录的平台用户
 */
public class SQUserInfo implements Serializable {

    private String login_account;// 账号
    private String app_openid;// 平台用户id
    private String app_pst;// 登录token

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getApp_openid() {
        return app_openid;
    }

    public void setApp_openid(String app_openid) {
        this.app_openid = app_openid;
    }

    public String getApp_pst() {
        return app_pst;
    }

    public void setApp_pst(String app_pst) {
        this.app_pst = app_pst;
    }
}
