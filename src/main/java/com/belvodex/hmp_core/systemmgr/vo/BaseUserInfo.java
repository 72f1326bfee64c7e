/*
 * Carries a user's profile as plain string properties with getters and setters.
 * LoginServerHelper.getUserInfo fills ten of them from the reply's JSON keys of the same name.
 * OrgName, InfoEx and Token are not set there, so they stay null unless other code sets them.
 */
package com.belvodex.hmp_core.systemmgr.vo;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {
	
	private String OrgName;//部门
	private String InfoEx;
	private String Token;
	private String UserName;
	private String UserNum;
	private String MobileNum;//电话
	private String RealName;//真实名
	/**
	 * Kept as the raw string from the reply; it is not parsed into a date anywhere here.
	 */
	private String LastLoginDate;
	private String LastLoginEqmId;
	/**
	 * Like every field here, copied verbatim from the key of the same name in the getUserInfo
	 * reply.
	 */
	private String LastLoginPlace;
	private String Sex;
	private String Burks;
	private String Remark;
	
	
	
	public String getInfoEx() {
		return InfoEx;
	}
	public void setInfoEx(String infoEx) {
		InfoEx = infoEx;
	}
	public String getOrgName() {
		return OrgName;
	}
	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserNum() {
		return UserNum;
	}
	public void setUserNum(String userNum) {
		UserNum = userNum;
	}
	
	public String getMobileNum() {
		return MobileNum;
	}
	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getLastLoginDate() {
		return LastLoginDate;
	}
	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}
	public String getLastLoginEqmId() {
		return LastLoginEqmId;
	}
	public void setLastLoginEqmId(String lastLoginEqmId) {
		LastLoginEqmId = lastLoginEqmId;
	}
	public String getLastLoginPlace() {
		return LastLoginPlace;
	}
	public void setLastLoginPlace(String lastLoginPlace) {
		LastLoginPlace = lastLoginPlace;
	}
	public String getSex() {
		return Sex;
	}
	public void setSex(String sex) {
		Sex = sex;
	}
	public String getBurks() {
		return Burks;
	}
	public void setBurks(String burks) {
		Burks = burks;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	
	

}
