/*
 * Process-wide singleton holding app settings and current-user data: app ID, the IM, ad and
 * gesture-password flags, the package and class of the main screen, the head image and the user
 * name. Fields stay null or 0 until callers set them. getFileUrl and getToken instead read through
 * to BaseApplication each time.
 */
package com.belvodex.hmp_tools.util;

/**
 * 应用配置(清单meta-data)与当前用户信息
 */
public class AppHelper {

    private static AppHelper appHelper;

    private String appId;
    private int IM;
    private String packageName;
    private String className;
    private int isAd;
    private int isGesturePassword;
    private String headImage;
    private String userName;

    private AppHelper() {
    }

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized AppHelper getInstance() {
        if (appHelper == null) {
            appHelper = new AppHelper();
        }
        return appHelper;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getIM() {
        return IM;
    }

    public void setIM(int IM) {
        this.IM = IM;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Together with getPackageName, this names the activity that AdvertisementActivity launches.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getIsGesturePassword() {
        return isGesturePassword;
    }

    public void setIsGesturePassword(int isGesturePassword) {
        this.isGesturePassword = isGesturePassword;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * 文件服务器地址
     */
    public String getFileUrl() {
        // Needs BaseApplication to be created and its getNetWorkURL to return a non-null value.
        return BaseApplication.getInstance().getNetWorkURL().getFileURL();
    }

    public String getToken() {
        return BaseApplication.getInstance().getToken();
    }
}
