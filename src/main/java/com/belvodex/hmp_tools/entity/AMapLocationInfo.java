/*
 * Holds the latest location as strings: latitude, longitude and province. AMapLocationUtil fills
 * it and uses empty strings for any value not yet stored.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 最近一次高德定位
 */
public class AMapLocationInfo {

	private String latitude;
	private String longitude;
	private String province;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}
}
