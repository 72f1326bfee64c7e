package com.belvodex.hmp_tools.util;

import android.content.Context;

public class VersionControlHelper {
	private static final String SP_APP_VERSION = "app_version";
	private static final String APP_NAME = "app_name";
	private static final String VERSION = "version";
	private static final String DOWNLOAD_APK_NAME = "download_apk_name";
	private static final String UPDATE_DATE = "update_date";
	private static final String DOWNLOAD_URL = "download_url";
	private static final String REMARK = "remark";
	private static final String FLAG = "flag";
	private static final String VERSION_TITLE = "version_title";

	private static VersionControlHelper versionControl;
	private static Context context;

	private VersionControlHelper() {
	}

	public static VersionControlHelper getInstance() {
		if (versionControl == null) {
			versionControl = new VersionControlHelper();
		}
		if (context == null) {
			context = BaseApplication.getInstance();
		}
		return versionControl;
	}

	public String getAppName() {
		String appName = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), APP_NAME);
		return appName;
	}

	public void setAppName(String appName) {
		PrefrenceUtil.putValues(SP_APP_VERSION, APP_NAME, appName);
	}

	public String getVersion() {
		String version = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), VERSION);
		return version;
	}

	public void setVersion(String version) {
		PrefrenceUtil.putValues(SP_APP_VERSION, VERSION, version);
	}

	public String getDownloadUrlEx() {
		return "setup/android/"
				+ BaseApplication.getInstance().getAppId();
	}

	public String getDownloadUrl() {
		String downloadUrl = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION),
				DOWNLOAD_URL);
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		PrefrenceUtil.putValues(SP_APP_VERSION, DOWNLOAD_URL, downloadUrl);
	}

	public String getDownloadApkName() {
		String downloadApkName = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION),
				DOWNLOAD_APK_NAME);
		return downloadApkName;
	}

	public void setDownloadApkName(String downloadApkName) {
		PrefrenceUtil.putValues(SP_APP_VERSION, DOWNLOAD_APK_NAME,
				downloadApkName);
	}

	public String getRemark() {
		String remark = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), REMARK);
		return remark;
	}

	public void setRemark(String remark) {
		PrefrenceUtil.putValues(SP_APP_VERSION, REMARK, remark);
	}

	public String getFlag() {
		String flag = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), FLAG);
		return flag;
	}

	public void setFlag(String flag) {
		PrefrenceUtil.putValues(SP_APP_VERSION, FLAG, flag);
	}

	public String getVersionTitle() {
		String versionTitle = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION),
				VERSION_TITLE);
		return versionTitle;
	}

	public void setVersionTitle(String versionTitle) {
		PrefrenceUtil.putValues(SP_APP_VERSION, VERSION_TITLE, versionTitle);
	}

	public String getUpdateDate() {
		String updateDate = PrefrenceUtil.getSpString(
				PrefrenceUtil.getPrefrence(context, SP_APP_VERSION),
				UPDATE_DATE);
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		PrefrenceUtil.putValues(SP_APP_VERSION, UPDATE_DATE, updateDate);
	}
}
