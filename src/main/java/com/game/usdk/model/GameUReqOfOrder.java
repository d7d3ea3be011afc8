package com.game.usdk.model;

import java.io.Serializable;

public class GameUReqOfOrder implements Serializable {

    public String order_no;//是 游戏自己系统生成的，确保唯一的订单流水
    public String uid;//否 请求参数的uid，sign签名验证需要
    public String appid;//是 联运平台申请的分配的ID
    public String game_id;//是 联运平台申请的分配的ID
    public String sid;//是 区服的唯一标识
    public String sname;//否 区服的名称，如果联运平台没有使用到，可以忽略
    public String actor_id;//是 玩家角色唯一标识，不是名称
    public String actor_name;//是 玩家角色的名称(昵称)
    public String product_id;//是 游戏商品ID
    public String subject;//是 购买物品的名称，或商品的标题
    public float money;//是 支付金额RMB 单位:元，精确到小数点后两位
    public int game_coin;//否 游戏币数量，请求参数支持游戏币数量
    public String ext;//否 附加的扩展参数
    public String time;//是 时间戳，确定精确到秒
    public String sign;//是 根据联运平台提供的加解密规则加密生成
    public String referer;//是 渠道分包下载的标识
    public String pdata = "";

}
