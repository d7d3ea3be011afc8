/*
 * Serializable order the game builds before calling pay. Platform.pay copies every field into a
 * GameUReqOfOrder for the server order request. Once the server replies, the same object is handed
 * on to payPlatform.
 */
package com.game.usdk.model;

import java.io.Serializable;

/**
 * 游戏下单信息
 */
public class GameUOrder implements Serializable {

	private String cpOrderId;// 游戏订单号
	private String productId;// 商品id
	private String productName;// 商品名称
	/**
	 * Multiplied by radio and truncated to an int for game_coin, so 6.0 at a ratio of 10 gives 60.
	 */
	private float realPayMoney;// 支付金额，单位元
	/**
	 * A ratio of zero makes game_coin zero whatever the amount.
	 */
	private int radio;// 兑换比例
	/**
	 * Kept as an int, but sent to the server as a string, e.g. 1001 becomes "1001".
	 */
	private int serverId;// 区服id
	private String serverName;// 区服名称
	private String roleId;// 角色id
	private String roleName;// 角色名称
	/**
	 * Passed to the server unchanged; Platform neither computes nor checks it.
	 */
	private String sign;// 签名
	private String ext;// 透传参数
	private String orderTime;// 下单时间

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getRealPayMoney() {
		return realPayMoney;
	}

	public void setRealPayMoney(float realPayMoney) {
		this.realPayMoney = realPayMoney;
	}

	public int getRadio() {
		return radio;
	}

	public void setRadio(int radio) {
		this.radio = radio;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
}
