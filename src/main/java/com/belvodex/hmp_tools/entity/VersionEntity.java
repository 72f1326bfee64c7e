/*
 * Serializable description of an app version: version string, update date, APK file name, download
 * URL, remark, a flag and a title. Every field is a string, so comparing versions or reading the
 * flag is left to the caller. The lowercase field names are the keys Gson expects in the JSON.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 版本信息
 */
public class VersionEntity implements Serializable {

	private String version;
	private String updateDate;
	private String downloadApkName;
	private String downloadUrl;
	private String remark;
	private String flag;
	private String versionTitle;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getDownloadApkName() {
		return downloadApkName;
	}

	public void setDownloadApkName(String downloadApkName) {
		this.downloadApkName = downloadApkName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getVersionTitle() {
		return versionTitle;
	}

	public void setVersionTitle(String versionTitle) {
		this.versionTitle = versionTitle;
	}
}
