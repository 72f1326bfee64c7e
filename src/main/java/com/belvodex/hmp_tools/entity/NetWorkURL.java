/*
 * Serializable set of server endpoints: gateway, web and file URL prefixes, the push server's
 * domain, host and port, plus a network type and a version string. Subclasses can reach the
 * protected fields directly.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class NetWorkURL implements Serializable {
	protected String connectorURL;// 网关服务器地址
	protected String webURL;// WEB服务器前缀
	protected String fileURL;// 文件服务器前缀
	protected String versionType;// 版本编号
	protected String iMDomain;// 推送服务器DOMAIN
	protected String iMHost;// 推送服务器IP
	protected int iMPort;// 推送服务器PORT
	protected String netWorkType;// 网络类型
	protected int flag;// 是否切换网络容灾 默认不切换为1 切换为0

	/**
	 * A new instance starts with flag 1, while the strings stay null and iMPort stays 0 until set.
	 */
	public NetWorkURL() {
		this.flag = 1;
	}

	public String getConnectorURL() {
		return connectorURL;
	}

	public void setConnectorURL(String connectorURL) {
		this.connectorURL = connectorURL;
	}

	public String getWebURL() {
		return webURL;
	}

	public void setWebURL(String webURL) {
		this.webURL = webURL;
	}

	public String getVersionType() {
		return versionType;
	}

	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getIMDomain() {
		return iMDomain;
	}

	public void setIMDomain(String pushDomain) {
		this.iMDomain = pushDomain;
	}

	public String getIMHost() {
		return iMHost;
	}

	public void setIMHost(String imHost) {
		this.iMHost = imHost;
	}

	public int getIMPort() {
		return iMPort;
	}

	public void setIMPort(int port) {
		this.iMPort = port;
	}

	public String getNetWorkType() {
		return netWorkType;
	}

	public void setNetWorkType(String netWorkType) {
		this.netWorkType = netWorkType;
	}

	public String getFileURL() {
		return fileURL;
	}

	public void setFileURL(String fileURL) {
		this.fileURL = fileURL;
	}

	@Override
	public String toString() {
		// Prints webURL under the label picURL and shows iMPort in quotes although it is an int.
		// fileURL is not included.
		return "NetWorkURL{" + "connectorURL='" + connectorURL + '\'' + ", picURL='" + webURL + '\'' + ", versionType='" + versionType + '\'' + ", imDomain='" + iMDomain + '\'' + ", imHost='" + iMHost + '\'' + ", imPort='" + iMPort + '\'' + ", netWorkType='" + netWorkType + '\'' + ", flag=" + flag + '}';
	}
}
