/*
 * Upload and download counters split between mobile data and Wi-Fi. The fields are public, so
 * callers can read or write them directly as well as through the getters and setters.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 网络流量
 */
public class NetworkTraffic {

	public long GprsUpload; // 2g/3g
	public long WifiUpload;
	public long GprsDownload; // 2g/3g
	public long WifiDownload;

	public long getGprsUpload() {
		return GprsUpload;
	}
	public void setGprsUpload(long gprsUpload) {
		GprsUpload = gprsUpload;
	}
	public long getWifiUpload() {
		return WifiUpload;
	}
	public void setWifiUpload(long wifiUpload) {
		WifiUpload = wifiUpload;
	}
	public long getGprsDownload() {
		return GprsDownload;
	}
	public void setGprsDownload(long gprsDownload) {
		GprsDownload = gprsDownload;
	}
	public long getWifiDownload() {
		return WifiDownload;
	}
	public void setWifiDownload(long wifiDownload) {
		WifiDownload = wifiDownload;
	}
}
