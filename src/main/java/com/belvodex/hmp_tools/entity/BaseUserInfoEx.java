/*
 * Extends the base user record with a head-image string and a message-account string, each held in
 * a field with a plain getter and setter.
 */
package com.belvodex.hmp_tools.entity;

import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;

public class BaseUserInfoEx extends BaseUserInfo {
	
	private String headImage;

	private String mesAccount;

	public String getHeadImage() {
		return headImage;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	
    public String getMesAccont() {
		return mesAccount;
	}

	public void setMesAccount(String mesAccount) {
		this.mesAccount = mesAccount;
	}

}
