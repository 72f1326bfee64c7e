/*
 * Plain data holder for one text message to a customer: the target mobile number, the message body
 * and the user account, all kept as strings on top of what AppBaseEntity adds.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 发送给客户的短信
 */
public class MsgToCustomer extends AppBaseEntity {
	private String MobileNum; // 手机号
	private String SendContent; // 发送内容
	private String UserName; // 用户帐号

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

	public String getSendContent() {
		return SendContent;
	}

	public void setSendContent(String sendContent) {
		SendContent = sendContent;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
}
