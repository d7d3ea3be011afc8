package com.game.usdk;

/**
 * 配置 URL 集合
 */
public class UrlConfig {
    /** 启动时请求 */
    public static final String URL_U_INIT = "https://gameapi.example/index.php?c=app-pakageinfo";
    /** TOKEN验证*/
    public static final String URL_U_VERIFY_TOKEN = "https://login.example/index.php?c=sdk-login&a=act_login" ;
    /** CP下单*/
    public static final String URL_U_ORDER = "https://pay.example/index.php?c=order_android_sdk&a=create_order";
    /**上报数据给服务器 */
    public static final String URL_DATA_REPORT ="https://report.example/index.php?c=android_sdk";
    /**
     * 上报首次信息
     * */
    public static final String URL_FIRST_REPORT = "https://clickdata.example/controller/pt.php";
}
