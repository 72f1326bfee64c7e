/*
 * Stores the app's update metadata as strings in the "app_version" shared preferences: name,
 * version, download URL, APK name, release note, flag, title and update date. Each getter reads
 * its key through PrefrenceUtil using the application context. Each setter writes through
 * PrefrenceUtil.putValues, which receives only the preference file name. UpdateManager reads the
 * version, the download URL and the app name from here, so these must be stored before it checks
 * for or downloads an update.
 */
package com.belvodex.hmp_tools.util;

import android.content.Context;

public class VersionControlHelper {


    /**
     * Preference keys. Each getter and setter pair must use the same constant, or values written
     * cannot be read back.
     */
    private final String APP_NAME = "app_name";
    private final String VERSION = "version";
    private final String DOWNLOAD_APK_NAME = "download_apk_name";
    private final String UPDATE_DATE = "update_date";
    private final String DOWNLOAD_URL = "download_url";
    private final String REMARK = "remark";
    private final String FLAG = "flag";
    private final String VERSION_TITLE = "version_title";
    private static VersionControlHelper versionControl;
    /**
     * Static and filled from BaseApplication by getInstance, so getters work without a
     * caller-supplied context.
     */
    private static Context context;

    /**
     * The one preference file that holds every key in this class.
     */
    private static final String SP_APP_VERSION = "app_version";

    private VersionControlHelper() {

    }

    /**
     * 获得实体
     *
     * @return VersionControlHelper 实体
     */
    public static VersionControlHelper getInstance() {
        // Creates the instance lazily on first use and fills the context at the same time. Later
        // calls return the same instance.
        if (versionControl == null) {
            versionControl = new VersionControlHelper();
        }
        if (context == null) {
            context = BaseApplication.getInstance();
        }
        return versionControl;
    }

    /**
     * 获取APP名称
     *
     * @return APP名称
     */
    public String getAppName() {
        // UpdateManager uses this value as the APK file name when it saves and installs the
        // download.
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), APP_NAME);
    }

    /**
     * 设置APP 名称
     *
     * @param appName APP名称
     */
    public void setAppName(String appName) {
        PrefrenceUtil.putValues(SP_APP_VERSION, APP_NAME, appName);
    }

    /**
     * 获得版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        // Compared by UpdateManager with the installed versionName. A blank value means no update
        // is offered.
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), VERSION);
    }

    /**
     * 设置版本号
     *
     * @param version 版本号
     */
    public void setVersion(String version) {
        PrefrenceUtil.putValues(SP_APP_VERSION, VERSION, version);
    }

    /**
     * Builds a relative path from the app id alone. It does not touch the stored URL that
     * getDownloadUrl returns.
     */
    public String getDownloadUrlEx(){
        return "setup/android/" + BaseApplication.getInstance().getAppId();
    }
    /**
     * 获得版本的下载URL
     *
     * @return 下载URL
     */
    public String getDownloadUrl() {
        // UpdateManager passes this value straight to java.net.URL, so the stored value must be a
        // full URL with a scheme.
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), DOWNLOAD_URL);
    }

    /**
     * 设置下载 URL
     *
     * @param downloadUrl URL
     */
    public void setDownloadUrl(String downloadUrl) {
        PrefrenceUtil.putValues(SP_APP_VERSION, DOWNLOAD_URL, downloadUrl);
    }

    /**
     * 获得下载APK名称
     *
     * @return 下载APK名称
     */
    public String getDownloadApkName() {
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), DOWNLOAD_APK_NAME);
    }

    /**
     * 设置下载APK名称
     *
     * @param downloadApkName 下载APK名称
     */
    public void setDownloadApkName(String downloadApkName) {
        PrefrenceUtil.putValues(SP_APP_VERSION, DOWNLOAD_APK_NAME, downloadApkName);
    }

    /**
     * 获得版本公告内容
     *
     * @return 版本公告内容
     */
    public String getRemark() {
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), REMARK);
    }

    /**
     * 设置版本公告内容
     *
     * @param remark 版本公告内容
     */
    public void setRemark(String remark) {
        PrefrenceUtil.putValues(SP_APP_VERSION, REMARK, remark);
    }

    /**
     * 获得版本标志
     *
     * @return 标志
     */
    public String getFlag() {
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), FLAG);
    }

    /**
     * 设置版本标志
     *
     * @param flag 版本标志
     */
    public void setFlag(String flag) {
        PrefrenceUtil.putValues(SP_APP_VERSION, FLAG, flag);
    }

    /**
     * 获得版本标题
     *
     * @return 版本标题
     */
    public String getVersionTitle() {
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), VERSION_TITLE);
    }

    /**
     * 设置版本标题
     *
     * @param versionTitle 版本标题
     */
    public void setVersionTitle(String versionTitle) {
        PrefrenceUtil.putValues(SP_APP_VERSION, VERSION_TITLE, versionTitle);
    }


    /**
     * 获取更新日期
     *
     * @return 更新日期
     */
    public String getUpdateDate() {
        return PrefrenceUtil.getSpString(PrefrenceUtil.getPrefrence(context, SP_APP_VERSION), UPDATE_DATE);
    }

    /**
     * 设置更新日期
     *
     * @param updateDate 更新日期
     */
    public void setUpdateDate(String updateDate) {
        PrefrenceUtil.putValues(SP_APP_VERSION, UPDATE_DATE, updateDate);
    }

}
