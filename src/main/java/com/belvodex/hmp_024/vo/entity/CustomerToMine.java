/*
 * Holds the two strings used to move a customer over: the customer's account name and the inviter,
 * each with a plain getter and setter.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 客户转入(SetUserCustomerBizFlag)
 */
public class CustomerToMine extends AppBaseEntity {
	private String UserName; // 用户帐号
	private String Inviter; // 邀请人

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getInviter() {
		return Inviter;
	}

	public void setInviter(String inviter) {
		Inviter = inviter;
	}
}
