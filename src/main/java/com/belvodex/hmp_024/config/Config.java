/*
 * Holds the app's server settings as mutable static strings and builds many request URLs from a
 * private host and port pair. Field initializers run once at class load, in textual order.
 * BASE_HOST and BASE_PORT are still empty then, so the derived URLs start rooted at ":" (HOST is
 * ":/api/"). changeNetWork(type) picks a host pair from its argument and NET_TYPE, then reassigns
 * the derived URLs so later readers see the new host. GetSysDefaultPassParams packs the static
 * user and device fields into a fresh map of default request parameters.
 */
package com.belvodex.hmp_024.config;

import android.os.Environment;
import android.util.Log;

import com.belvodex.hmp_core.config.LocalConfig;
import com.tt.android.database.TTDBHelper;

import java.io.File;
import java.util.HashMap;

public class Config {
	 // 配置数据库名称
    public static String dbName = TTDBHelper.DB_DIR + File.separator + "hmp_024.db";
    /**
     * Directory prefix ending in the separator, unlike dbName, which already includes the file
     * name.
     */
    public static String db__dir_video = TTDBHelper.DB_DIR + File.separator;
    public static String db_name_Video = "hmp_024_video"; //数据库的文件名
    public static String db_name_Videoeng ="hmp_024_videoen";
    public static String db_name_Videoecna = "hmp_024_video";

    //配置数据库版本
    public static int DB_VER = 1;
    //NET_TYPE 0:外网；1:内网
    private static int NET_TYPE = 0;
    private static String BASE_PORT = "";
    private static String BASE_HOST = "";
    public static String versionType = "测试版";
    private static String DOWNPIC_PORT = "";
    private static String DOW_HOST = "";
    // 连接方式,http/https
    public static String CONNECTIONWAY = "http";
    //获取地图用户名
    public static String GETMAPUSERNAME = "";
    //查询拜访结果
    public static String CHECKSTATE = "";
    public static String SAPCALL = "api/SAPCall";
    public static String HTTP_REQUEST_URL = "";

    //检具吧
    public static String HTTP_REQUEST_CJB_URL = "http://192.168.3.65:17777/HMP_021/";
    /**
     * 获取委外点检表信息列表
     */
    public static String GETINSPECTEXTERNALLIST = "HMP_021/api/GetInspectExternalList";

    /**
     * 根据工序ID获取委外点检表信息
     */
    public static String GETINSPECTEXTERNAL = "HMP_021/api/GetInspectExternal";

    /**
     * 委外点检结果保存
     */
    public static String SAVE_INSPECT_EXTERNAL_RESULT = "HMP_021/api/SaveInspectExternalResult";

    /**
     * 获取委外过程点检表信息
     */
    public static String GETINSPECTEXTERNALPASS = "HMP_021/api/GetInspectExternalPass";

    /**
     * 委外过程点检表检验信息
     */
    public static String GETINSPECTEXTERNALLISTPASS = "HMP_021/api/GetInspectExternalListPass";

    /**
     * 委外监控读取
     */
    public static String GETINSPECTEXTERNALMONITOR = "HMP_021/api/GetInspectExternalMonitor";

    /**
     * 根据订单明细ID查询委外点检记录
     */
    public static String GETINSPECTEXTERNALLOG = "HMP_021/api/GetInspectExternalLog";

    /**
     * 根据订单明细ID查询委外记录列表
     */
    public static String GETINSPECTEXTERNALLISTLOG = "HMP_021/api/GetInspectExternalListLog";

    /**
     * 同步sap
     */
    public static String SYNCSAP = "HMP_021/api/SyncSAP";

    /**
     * Evaluated at class load after BASE_HOST and BASE_PORT, both still empty, so it starts as
     * ":". changeNetWork rebuilds it, and the fields derived from it, from the chosen host.
     */
    public static String ORIGINAL_HOST = BASE_HOST + ":" + BASE_PORT;

    /**
     * Starts as ":/" for the same reason; only changeNetWork gives it a host.
     */
    public static String DOWLOADPIC = DOW_HOST + ":" + DOWNPIC_PORT + "/";

    public static String APPID = "HMP_024";
    /**
     * Built once at class load from the initial DOWLOADPIC, so it reads
     * ":/setup/android/HMP_024/". changeNetWork does not reassign it.
     */
    public static String AppUrl = DOWLOADPIC + "setup/android/" + APPID + "/";

    // 网络连接测试地址
    public static String NETWORKLINETEST = ORIGINAL_HOST + "/api/CheckApiStatus?appId=" + APPID;

    /**
     * Root for most endpoints and private, so other code sees it only through the URLs built from
     * it, e.g. USERLOGINURL = HOST + "Login".
     */
    private static String HOST = ORIGINAL_HOST + "/api/";

    /**
     * Like HOST but with the APPID path segment, giving ORIGINAL_HOST + "/HMP_024/api/".
     * PERSONALINFORMATION is built from it.
     */
    private static String BG_HOST = ORIGINAL_HOST + "/" + APPID + "/api/";

    public static String WSNameSpace = "http://tempuri.org/";

    //异常上传
    public static String POSTERRORINFO = HOST + "App/SaveAppException";

    // 获取二维码地址release
    public static String APPQUICKMARKDOWNLOAD = HOST + "hlmip.apk";

    public static String NameSpace = "urn:sap-com:document:sap:rfc:function";

    public static String MethodName = "ZMES_DELETEDAYS";

    /**
     * Fixed at class load as NameSpace + "/" + MethodName; reassigning either one later does not
     * update it.
     */
    public static String SOAP_ACTION = NameSpace + "/" + MethodName;

    public static String WEB_URL = ORIGINAL_HOST + "/home/app";

    public static String WS_USERINVALIDURL = HOST + "Validate.asmx";

    // 二维码属性
    public static String APPQUICKMARK = "";// 需要传进来所有模块信息
    public static String imagename = "";

    /**
     * Read from external storage once, when the class is first loaded.
     */
    public static String imagePath = Environment.getExternalStorageDirectory()
            .getPath() + "/helimip/image/";

    // 系统默认传参数
    public static String username = "";
    public static String phoneNumber = "";
    /**
     * These three are read at call time by GetSysDefaultPassParams, so values set before a call
     * are included in its map.
     */
    public static String DEVICEID = "";

	/*1.产品*/

    // 产品搜索
    public static String PRODUCTSERCHURL = HOST + "smp001_ashx/DP_SearchProdList.ashx";

    /*2.登录注册*/
    // 用户登录
    public static String USERLOGINURL = HOST + "Login";

    //    判断用户是否注册
    public static String USERREGIST = HOST + "register";

    //  登录注册
    public static String USERREGISTLOGIN = HOST + "RegisterNext";

    //版本更新
    public static String VERSIONUPDATE = HOST + "App/GetVersion?appId=";

    //界面上的我的信息
    public static String PERSONALINFORMATION = BG_HOST + "GetMesUserInfo?";

    // 新闻列表
    public static String GETNEWSLIST = HOST + "smp001_ashx/GetNewsList.ashx";

    // 新闻图片列表
    public static String GETNEWSPICLIST = HOST + "smp001_ashx/GetTopNNewsPicture.ashx";

    // 图片端口，取决于应用类型
    public static String IMGPORT;

    static {
        // Defaults to empty, so an APP_TYPE other than 0 or 1 leaves the port blank. Runs once,
        // after the field initializers above it.
        IMGPORT = "";
        if (LocalConfig.APP_TYPE == 0) {
            IMGPORT = "16666";
        } else if (LocalConfig.APP_TYPE == 1) {
            IMGPORT = "15555";
        }
    }

    //语音合成接口参数
    //语言类型
    public static String LANGUAGE = "0";

    public static String Speechkey = "=SPEECH_APP_ID";
    /**
     * Concatenated at class load, giving "appid=SPEECH_APP_ID"; changing Speechkey later does not
     * update it.
     */
    public static String Speechappidkey = "appid" + Speechkey;
    public static String Speechvoicename = "xiaoyu";

    /**
     * Type 0 and type 1 each choose a host pair, further split by NET_TYPE. Any other type, or a
     * NET_TYPE other than 0 or 1, keeps the current hosts but still rebuilds every URL below. The
     * derived URLs only hold a real host after this has run.
     */
    public static void changeNetWork(int type) {
        switch (type) {
            case 0:
                if (NET_TYPE == 0) {
                    //外网
                    BASE_HOST = CONNECTIONWAY + "://10.2.0.72";
                    DOW_HOST = CONNECTIONWAY + "://10.2.0.72";
                } else if (NET_TYPE == 1) {
                    //内网
                    BASE_HOST = CONNECTIONWAY + "://10.2.1.85";
                    DOW_HOST = CONNECTIONWAY + "://10.2.0.72";
                }
                break;
            case 1://外网
                // Logged before the reassignment below, so it shows the previous ORIGINAL_HOST.
                Log.e("请求验证网络", "操作步骤1.2" + ORIGINAL_HOST);
                if (NET_TYPE == 0) {
                    //外网
                    BASE_HOST = CONNECTIONWAY + "://mip.vendor.example";
                    DOW_HOST = CONNECTIONWAY + "://mip.vendor.example";
                } else if (NET_TYPE == 1) {
                    //内网
                    BASE_HOST = CONNECTIONWAY + "://http://mip.vendor.example";
                    DOW_HOST = CONNECTIONWAY + "://mip.vendor.example";
                }
                break;
        }

        ORIGINAL_HOST = BASE_HOST + ":" + BASE_PORT;
        NETWORKLINETEST = ORIGINAL_HOST + "/api/CheckApiStatus";
        DOWLOADPIC = DOW_HOST + ":" + DOWNPIC_PORT + "/";
        HOST = ORIGINAL_HOST + "/api/";
        BG_HOST = ORIGINAL_HOST + "/" + APPID + "/api/";
        APPQUICKMARKDOWNLOAD = HOST + "hlmip.apk";
        WS_USERINVALIDURL = HOST + "Validate.asmx";
        WEB_URL = ORIGINAL_HOST + "/home/app";
        PRODUCTSERCHURL = HOST + "smp001_ashx/DP_SearchProdList.ashx";
        USERLOGINURL = HOST + "Login";
        USERREGIST = HOST + "register";
        USERREGISTLOGIN = HOST + "RegisterNext";
        VERSIONUPDATE = HOST + "App/GetVersion?appId=";
        POSTERRORINFO = HOST + "App/SaveAppException";
        PERSONALINFORMATION = BG_HOST + "GetMesUserInfo?";
        GETNEWSLIST = HOST + "smp001_ashx/GetNewsList.ashx";
        GETNEWSPICLIST = HOST + "smp001_ashx/GetTopNNewsPicture.ashx";

    }

    /**
     * Returns a new map on each call, so callers may add to it without affecting later calls.
     * loginplace is always the empty string.
     */
    public static HashMap<String, String> GetSysDefaultPassParams() {
        HashMap<String, String> MapParms = new HashMap<String, String>();

        MapParms.put("appid", APPID);
        MapParms.put("equipmentid", DEVICEID);
        MapParms.put("username", username);
        MapParms.put("mobilenum", phoneNumber);
        MapParms.put("loginplace", "");
        return MapParms;
    }
}
