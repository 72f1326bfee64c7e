/*
 * Serializable pair of a menu id and a mobile number, both strings, with getters and setters.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class SaveDialRecordEntitry implements Serializable {
	private String MenuId;

	private String MobileNum;

	public String getMenuId() {
		return MenuId;
	}

	public void setMenuId(String menuId) {
		MenuId = menuId;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}
}
