/*
 * Extends the base login fields with MobileNum, RegistCode, DeviceName and PlatForm for
 * register-and-login requests. Unlike the base class, these fields are private and reachable only
 * through their accessors.
 */
package com.belvodex.hmp_core.systemmgr.vo;

public class LoginRegisterParams extends BaseLoginParams {
	
	private String MobileNum;
	private String RegistCode;
	private String DeviceName;
	private String PlatForm;
	
	
	
	public String getMobileNum() {
		return MobileNum;
	}
	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}
	public String getRegistCode() {
		return RegistCode;
	}
	public void setRegistCode(String registCode) {
		RegistCode = registCode;
	}
	public String getDeviceName() {
		return DeviceName;
	}
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	public String getPlatForm() {
		return PlatForm;
	}
	public void setPlatForm(String platForm) {
		PlatForm = platForm;
	}
	
	
	
}
