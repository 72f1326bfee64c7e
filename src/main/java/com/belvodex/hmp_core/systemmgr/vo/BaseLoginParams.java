/*
 * Holds the app and device fields shared by every login request, each reachable both as a public
 * field and through a getter and setter. LoginParams and LoginRegisterParams inherit these fields,
 * and LoginServerHelper sends them after MapUtil.ConvertObjToMap.
 */
package com.belvodex.hmp_core.systemmgr.vo;

import java.io.Serializable;

public class BaseLoginParams implements Serializable{
	public String AppId;
	public String DeviceId;
	public String Location;
	public String OSName;
	public String VNo;
	
	
	public String getAppId() {
		return AppId;
	}
	public void setAppId(String appId) {
		AppId = appId;
	}
	public String getDeviceId() {
		return DeviceId;
	}
	public void setDeviceId(String deviceId) {
		DeviceId = deviceId;
	}
	public String getLocation() {
		return Location;
	}
	public void setLocation(String location) {
		Location = location;
	}
	public String getOSName() {
		return OSName;
	}
	public void setOSName(String oSName) {
		OSName = oSName;
	}
	public String getVNo() {
		return VNo;
	}
	public void setVNo(String vNo) {
		VNo = vNo;
	}
	
	
}
