/*
 * Serializable set of role and zone details the game fills in before a report. Platform.reportData
 * passes it to DataReportManager, and SQPlatformSDK also copies most fields into a Bundle for the
 * H5 SDK.
 */
package com.game.usdk.model;

import java.io.Serializable;

/**
 * 游戏上报数据，dataType 取值 1000 ~ 1005
 */
public class GameUGameData implements Serializable {

	/**
	 * In that Bundle this is the only field kept as a number, sent with putInt.
	 */
	private int dataType;// 上报类型
	private String zoneId;// 区服id
	private String zoneName;// 区服名称
	private String roleId;// 角色id
	private String roleName;// 角色名称
	/**
	 * Sent to the H5 SDK as a decimal string, e.g. 35 becomes "35".
	 */
	private int roleLevel;// 角色等级
	private String roleCTime;// 角色创建时间
	private String roleLevelMTime;// 角色等级变化时间
	private String partyName;// 帮派名称
	private String vipLevel;// vip等级
	/**
	 * An int, unlike vipLevel, and stringified the same way before the H5 SDK report, e.g. 120
	 * becomes "120".
	 */
	private int balance;// 余额

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getZoneId() {
		return zoneId;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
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

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getRoleLevelMTime() {
		return roleLevelMTime;
	}

	public void setRoleLevelMTime(String roleLevelMTime) {
		this.roleLevelMTime = roleLevelMTime;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}
}
