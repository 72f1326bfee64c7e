/*
 * Holds a user's name and four QR code download addresses, one each for iOS, Android, mobile and
 * tablet. All are plain strings.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 用户二维码下载地址
 */
public class UserZxing extends AppBaseEntity {
	
	private String  UserName    ;//:用户名称	
	private	String IosQrCodeUrl ;//:ios教材二维码地址	
	private	String AndroidQrCodeUrl ;//:android教材二维码地址	
	private	String  MobileQrCodeUrl ;//:移动版教材二维码地址	
	private	String 	PadQrCodeUrl    ;//:平板教材二维码地址	
	
	/**
	 * The explicit constructor only calls the AppBaseEntity constructor, so every field starts as
	 * null.
	 */
	public UserZxing() {
		super();
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public String getIosQrCodeUrl() {
		return IosQrCodeUrl;
	}
	public void setIosQrCodeUrl(String iosQrCodeUrl) {
		IosQrCodeUrl = iosQrCodeUrl;
	}
	public String getAndroidQrCodeUrl() {
		return AndroidQrCodeUrl;
	}
	public void setAndroidQrCodeUrl(String androidQrCodeUrl) {
		AndroidQrCodeUrl = androidQrCodeUrl;
	}
	public String getMobileQrCodeUrl() {
		return MobileQrCodeUrl;
	}
	public void setMobileQrCodeUrl(String mobileQrCodeUrl) {
		MobileQrCodeUrl = mobileQrCodeUrl;
	}
	public String getPadQrCodeUrl() {
		return PadQrCodeUrl;
	}
	public void setPadQrCodeUrl(String padQrCodeUrl) {
		PadQrCodeUrl = padQrCodeUrl;
	}
	/**
	 * Prints all five fields in declaration order. Fields never set appear as the text "null",
	 * since string concatenation converts a null reference that way.
	 */
	@Override
	public String toString() {
		return "UserZxing [UserName=" + UserName + ", IosQrCodeUrl="
				+ IosQrCodeUrl + ", AndroidQrCodeUrl=" + AndroidQrCodeUrl
				+ ", MobileQrCodeUrl=" + MobileQrCodeUrl + ", PadQrCodeUrl="
				+ PadQrCodeUrl + "]";
	}

	
}
