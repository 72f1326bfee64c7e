/*
 * Serializable customer record with company name, contact person and mobile number. The
 * capitalised fields match JSON keys, and CName has a getter but no setter here.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 客户
 */
public class Customer implements Serializable {

	private String CName;
	private String LinkMan;
	private String Mobile;

	public String getCName() {
		return CName;
	}

	public String getLinkMan() {
		return LinkMan;
	}

	public void setLinkMan(String linkMan) {
		LinkMan = linkMan;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}
}
