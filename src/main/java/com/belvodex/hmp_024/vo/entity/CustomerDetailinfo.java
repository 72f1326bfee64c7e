/*
 * Holds a customer's profile as fourteen string fields: account, province, city, trade, real name,
 * sex, mobile, two messaging IDs, position, company, mailbox and organisation id and name. Each
 * field has a getter and setter that store and return the value unchanged, with no validation.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 客户详细信息
 */
public class CustomerDetailinfo extends AppBaseEntity {
	private String UserName; // 用户帐号
	private String State; // 省
	private String City; // 市-区
	private String UserTrade; // 行业
	private String UserRealname; // 真实姓名
	private String UserSex; // 性别
	/**
	 * Kept as text, so leading zeros and any separators survive as entered.
	 */
	private String MobileNum; // 手机
	private String QQNum; // QQ
	private String WechatNum; // 微信
	private String Position; // 职务
	private String Company; // 公司
	private String MailBox; // 邮箱
	/**
	 * The organisation id and name are set separately, and nothing here keeps them consistent with
	 * each other.
	 */
	private String OrgId; // 组织架构id
	private String OrgName; // 组织

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}

	public String getCity() {
		return City;
	}

	public void setCity(String city) {
		City = city;
	}

	public String getUserTrade() {
		return UserTrade;
	}

	public void setUserTrade(String userTrade) {
		UserTrade = userTrade;
	}

	public String getUserRealname() {
		return UserRealname;
	}

	public void setUserRealname(String userRealname) {
		UserRealname = userRealname;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String userSex) {
		UserSex = userSex;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

	public String getQQNum() {
		return QQNum;
	}

	/**
	 * The parameter name qQNum mirrors the field QQNum, which is the field it writes.
	 */
	public void setQQNum(String qQNum) {
		QQNum = qQNum;
	}

	public String getWechatNum() {
		return WechatNum;
	}

	public void setWechatNum(String wechatNum) {
		WechatNum = wechatNum;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getMailBox() {
		return MailBox;
	}

	public void setMailBox(String mailBox) {
		MailBox = mailBox;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}
}
