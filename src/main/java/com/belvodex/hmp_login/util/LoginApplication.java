/*
 * Acts as the login module's application object. On startup it records itself as the shared
 * instance, reads the network type and SIM operator, copies manifest meta-data into AppHelper and
 * configures the global ImageLoader. After that it lazily builds and caches a fixed thread pool,
 * the request URLs from BaseMethod and the logged-in UserInfo read through LoginSQLHelper.
 * setUserinfo and refreshLoginDB feed a new login into AppHelper and into the menu table that
 * getUserinfo reads back.
 */
package com.belvodex.hmp_login.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_tools.config.FileConfig;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.CrashHandler;
import com.belvodex.hmp_tools.util.UrlHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginApplication extends BaseApplication {

    private final String TAG = getClass().getSimpleName();
    private static LoginApplication instance;
    public static String app_name = "";
    public static boolean Offline_mode = false;
    public static int Networktype = 0;

    /**
     * 公共线程池
     */
    private ExecutorService executorsService;


    private UserInfo userInfo;

    private List<Activity> activityList = null;
    public String operator = "";
    private NetWorkURL netWorkUrl;

    /**
     * Returns the object stored by onCreate. If this is called before onCreate has run, a new
     * unattached LoginApplication is built and kept instead.
     */
    public static LoginApplication getInstance() {
        if (instance == null) {
            instance = new LoginApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        // 初始化，获取网络类型与运营商
        // 初始化imageLoader
        super.onCreate();
        try {
            //初始化，固定变量
            instance = this;
            getNetWorkType();
            getOperator();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These calls sit in finally so the manifest meta-data keys reach AppHelper even when
            // the network or operator lookup throws. IM, IS_AD and IS_GESTURE_PASSWORD are read as
            // ints and the other keys as strings.
            AppHelper.getInstance().setAppId(ContextUtils.getAppMetaValues(LoginApplication.this, "APPID"));
            AppHelper.getInstance().setIM(ContextUtils.getAppMetaIntValues(LoginApplication.this, "IM"));
            AppHelper.getInstance().setPackageName(ContextUtils.getAppMetaValues(LoginApplication.this, "PK_NAME"));
            AppHelper.getInstance().setClassName(ContextUtils.getAppMetaValues(LoginApplication.this, "CLASS_NAME"));
            AppHelper.getInstance().setIsAd(ContextUtils.getAppMetaIntValues(LoginApplication.this, "IS_AD"));
            AppHelper.getInstance().setIsGesturePassword(ContextUtils.getAppMetaIntValues(LoginApplication.this, "IS_GESTURE_PASSWORD"));
        }
        BaseApplication.getInstance().setAppId(ContextUtils.getAppMetaValues(LoginApplication.this, "APPID"));
        initImageLoader(getApplicationContext());

    }



    /**
     * 通用圖片存儲
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context,
                FileConfig.IMAGE_PATH_CACHE);
        // Images go to an app-owned cache directory named by FileConfig.IMAGE_PATH_CACHE, with
        // MD5-hashed file names. The memory cache holds 2 * 1024 * 1024 = 2,097,152 bytes and the
        // disk size figure is 50 * 1024 * 1024 = 52,428,800 bytes. Loader threads run at
        // NORM_PRIORITY - 2 = 3, and LIFO order loads the most recently requested image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .memoryCache(
                        new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                // capacity is
                // 2MB
                .memoryCacheSize(2 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }



    @Override
    public ExecutorService getExecutorsService() {
        if (executorsService == null) {
            // The pool is built on the first request and later calls return the same pool of 7
            // threads. Tasks beyond seven wait in its queue until a thread is free.
            executorsService = Executors.newFixedThreadPool(7);
        }
        return executorsService;
    }

    @Override
    public void addActivity(Activity activity) {
        if (activityList == null) {
            // On the first call the field takes the list object held in CrashHandler.activityList,
            // so from then on both names refer to that list.
            activityList = CrashHandler.activityList;
        }
        CrashHandler.activityList.add(activity);
        activityList.add(activity);
    }

    @Override
    public void exit() {
        // 缴械投降,退出程序
        for (Activity activity : activityList) {
            activity.finish();
        }
    }


    @Override
    public void cleanNetWorkURL() {
        // Dropping the cached URLs makes the next getNetWorkURL rebuild them from
        // BaseMethod.getRequestURL.
        netWorkUrl = null;
    }

    @Override
    public NetWorkURL getNetWorkURL() {
        if (netWorkUrl == null) {
            netWorkUrl = BaseMethod.getRequestURL(getApplicationContext());
        }
        return netWorkUrl;
    }

    /**
     * 通过登录名称查询该用户的登录个人信息
     */
    public UserInfo getUserinfo() {
        if (userInfo == null) {
            // The result is cached after the first load and holds the user name from AppHelper
            // plus the menu rows saved by refreshLoginDB. setUserinfo replaces it.
            LoginSQLHelper sqlHelper = LoginSQLHelper.getInstance(
                    LoginApplication.this);
            userInfo = sqlHelper.getUserInfoList();
        }
        return userInfo;
    }

    /**
     * 为该用户设置登录个人信息
     */
    public void setUserinfo(UserInfo userinfo) {
        // userinfo and its get_user() must be non-null. The head image is stored only as the
        // file-name part of its URL, and the name written here is what
        // LoginSQLHelper.getUserInfoList reads back later.
        AppHelper.getInstance().setHeadImage(UrlHelper.getUrlFileName(userinfo.get_user().getHeadImage()));
        AppHelper.getInstance().setUserName(userinfo.get_user().getUserName());
        this.userInfo = userinfo;
    }

    // 获取当前运营商
    public void getOperator() {
        TelephonyManager telManager = (TelephonyManager) getSystemService
                (Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        if (operator != null) {
            // Maps the listed SIM operator codes to carrier display names; any other code is
            // logged unchanged.
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                operator = "中国移动";
            } else if (operator.equals("46001")) {
                operator = "中国联通";
            } else if (operator.equals("46003")) {
                operator = "中国电信";
            }
            LogHelper.i(TAG, operator);
        }
    }

    /**
     * 刷新登录DB信息
     */
    public void refreshLoginDB(UserInfo userinfo) {
        // deleteLoginInfo runs first with an empty condition. saveLoginInfo then clears the table
        // with its own DELETE and inserts rows only when the menu list is non-null.
        LoginSQLHelper.getInstance(LoginApplication.this).deleteLoginInfo(LoginApplication.this);
        LoginSQLHelper.getInstance(LoginApplication.this).saveLoginInfo(LoginApplication.this, userinfo);
    }
}
