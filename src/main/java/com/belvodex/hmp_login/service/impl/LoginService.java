/*
 * Sends the login, SMS registration code, registration-code login, version check, user info and
 * network line requests, all through one shared LoginServerHelper. Most requests build their
 * endpoint from the connector URL given by BaseMethod.getRequestURL plus an ApiConfig path. The
 * login-style calls fill a params object with app id, device id, latest location, version code and
 * OS release. login and UserRegistLogin both hand their reply to getLoginResult, so callers read
 * one map shape for both, and an empty-string reply gives null instead of a parsed map.
 */
package com.belvodex.hmp_login.service.impl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.belvodex.hmp_core.config.ApiConfig;
import com.belvodex.hmp_core.connection.ConnecitonFactory;
import com.belvodex.hmp_core.systemmgr.imp.LoginServerHelper;
import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;
import com.belvodex.hmp_core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.systemmgr.vo.LoginParams;
import com.belvodex.hmp_core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hmp_core.util.HMPException;
import com.belvodex.hmp_core.util.LogHelper;
import com.belvodex.hmp_login.entity.Advertisement;
import com.belvodex.hmp_login.service.ILoginService;
import com.belvodex.hmp_login.util.LoginApplication;
import com.belvodex.hmp_login.util.NetWorkCheck;
import com.belvodex.hmp_tools.entity.BaseObject;
import com.belvodex.hmp_tools.entity.BaseUserInfoEx;
import com.belvodex.hmp_tools.entity.Menu;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.UserInfo;
import com.belvodex.hmp_tools.entity.VersionEntity;
import com.belvodex.hmp_tools.method.BaseMethod;
import com.belvodex.hmp_tools.util.AppHelper;
import com.belvodex.hmp_tools.util.BaseApplication;
import com.belvodex.hmp_tools.util.ContextUtils;
import com.belvodex.hmp_tools.util.JsonHelper;
import com.belvodex.hmp_tools.util.UrlHelper;
import com.belvodex.hmp_tools.util.VersionControlHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginService implements ILoginService{

	private final String TAG=getClass().getSimpleName();
	/**
	 * One helper instance serves every request this service makes.
	 */
	private LoginServerHelper loginServerHelper=new LoginServerHelper();
	/**
	 * Needed for the app version code and for BaseMethod.getRequestURL, which supplies the
	 * connector and web base URLs.
	 */
	private Context context;
	
	public LoginService(Context context){
		this.context=context;
	}
	
	/**
	 * 用户登录	
	 */
	public Map<String,Object> login(){
		// Stays null when the reply is the empty string, which the interface documents as no
		// response.
		Map<String,Object> resultMap=null;
		String method=ApiConfig.USER_LOGIN;
		// createHlmipURL gives null if the base URL lookup throws, and that null is passed on to
		// checkLogin.
		HlmipURL hlmipUrl=this.createHlmipURL(method, ConnecitonFactory.POST);
		LoginParams lp = new LoginParams();
		lp.setAppId(AppHelper.getInstance().getAppId());
		lp.setDeviceId(BaseApplication.getInstance().getDeviceId_2());
		lp.setLocation(LoginApplication.getInstance().getLatestLocation());
		lp.setOSName(Build.VERSION.RELEASE);
		lp.setVNo(ContextUtils.getVersionCode(context));
		LogHelper.i(TAG, new Gson().toJson(lp));
		String result=loginServerHelper.checkLogin(hlmipUrl, lp);
		LogHelper.i(TAG, result);
		// Only a non-empty reply is parsed; unlike register, no try block surrounds checkLogin
		// here, so an exception it throws leaves this method.
		if(!"".equals(result))
		resultMap=getLoginResult(result);
		return resultMap;
	}
	/***
	 * 获取登录结果信息
	 * @param result
	 * @return resultMap
	 */
	private Map<String, Object> getLoginResult(String result){
		// Every map built here holds the keys Tag, Message, Token, UserInfo and Advertisement,
		// which callers of login and UserRegistLogin read.
		Map<String,Object> resultMap=new HashMap<String, Object>();
    	JSONObject json= JsonHelper.getJsonObject(result);
    	String tag=JsonHelper.getValue(json,"Tag");
    	String message=JsonHelper.getValue(json,"Message");
    	String token=JsonHelper.getValue(json,"Token");
    	// The advert keeps both the image URL and the file name UrlHelper derives from it.
    	String filePath=JsonHelper.getValue(json, "AdvertImgUrl");
    	Advertisement ad=new Advertisement();
    	ad.setFileUrl(filePath);
    	ad.setFileName(UrlHelper.getUrlFileName(filePath));
    	
    	// User arrives as a nested object, read as a string and parsed again; when that parse
    	// gives null, UserInfo carries a null user but still a menu list.
    	JSONObject jsonUser=JsonHelper.getJsonObject(JsonHelper.getValue(json, "User"));
    	BaseUserInfoEx baseUserInfoEx = null;
    	if(jsonUser != null){
    		baseUserInfoEx=new BaseUserInfoEx();
    		baseUserInfoEx.setUserName(JsonHelper.getValue(jsonUser, "UserName"));
    		baseUserInfoEx.setUserNum(JsonHelper.getValue(jsonUser, "UserNum"));
    		baseUserInfoEx.setRealName(JsonHelper.getValue(jsonUser, "RealName"));
    		baseUserInfoEx.setSex(JsonHelper.getValue(jsonUser, "Sex"));
    		baseUserInfoEx.setHeadImage(JsonHelper.getValue(jsonUser, "HeadImage"));
    	}
    	UserInfo userInfo=new UserInfo();
    	List<Menu> menulist=new ArrayList<Menu>();
    	JSONArray jsonArray=JsonHelper.getValues(json, "Menu");
    	// Each element of Menu becomes one Menu entry in array order.
    	for(int index=0;index<jsonArray.length();index++){
    		Menu usermenu=new Menu();
    		usermenu.set_menuid(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray,index),"MenuId"));
    		usermenu.set_pmenuid(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray,index),"PMenuId"));
    		usermenu.set_menuname(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray,index),"MenuName"));
    		usermenu.set_classname(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray,index),"ClassName"));
    		// OrderNo goes through Integer.parseInt, so an empty or non-numeric value throws
    		// NumberFormatException out of this method.
    		usermenu.set_orderno(Integer.parseInt(JsonHelper.getValue(JsonHelper.getJsonObject(jsonArray,index),"OrderNo")));
    		menulist.add(usermenu);
    	}
    	userInfo.set_user(baseUserInfoEx);
    	userInfo.set_menulist(menulist);
    	resultMap.put("Tag", tag);
    	resultMap.put("Message", message);
    	resultMap.put("Token", token);
    	resultMap.put("UserInfo", userInfo);
    	resultMap.put("Advertisement", ad);
		return resultMap;
	}
	
	
	/**
	 * 获取注册验证码
	 * @param phoneNumber 手机号
	 * @return 请求结果，无响应时为null
	 */
	public BaseObject register(String phoneNumber) {
		String method=ApiConfig.USER_REGIST;
		HlmipURL hlmipUrl=this.createHlmipURL(method, ConnecitonFactory.POST);
		GetRegisteCodeParams grcp = new GetRegisteCodeParams();
		grcp.setAppId(AppHelper.getInstance().getAppId());
		grcp.setDeviceId(BaseApplication.getInstance().getDeviceId_2());
		grcp.setMobileNum(phoneNumber);
		grcp.setLocation(LoginApplication.getInstance().getLatestLocation());
		grcp.setVNo(ContextUtils.getVersionCode(context));
		grcp.setOSName(Build.VERSION.RELEASE);
		grcp.setDeviceName(Build.MODEL);
		// The platform value is the fixed string "3", the same value UserRegistLogin sends and
		// getVersionInfo puts in its query.
		grcp.setPlatForm("3");
		BaseObject object = null;
		// Starting empty means a failed request leaves the reply empty, and the method then
		// returns null.
		String result = "";
		String json = new Gson().toJson(grcp);
		Log.i("register-pram", json);
		// Any exception from the helper is printed and swallowed, so callers only see the null
		// result.
		try {
			result=loginServerHelper.register(hlmipUrl, grcp);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Only Tag and Message are read from the reply.
    	if(!"".equals(result)){
        JSONObject jsonObject = JsonHelper.getJsonObject(result);
        object = new BaseObject();	
        object.setTag(JsonHelper.getValue(jsonObject, "Tag"));
        object.setMessage(JsonHelper.getValue(jsonObject, "Message"));
    	}
		return object;
	}
	
	/**
	 * 注册后的第二步:用户验证码
	 * @param map 包含phoneNumber和registCode
	 * @return 登录结果，无响应时为null
	 */
	public Map<String,Object> UserRegistLogin(Map<String,String> map) {
		String result="";
		// The keys must be exactly phoneNumber and registCode; a missing key sends a null field.
		String phoneNumber=map.get("phoneNumber");
		String registcode=map.get("registCode");
		String method=ApiConfig.USER_REGIST_NEXT;
		HlmipURL hlmipUrl=this.createHlmipURL(method, ConnecitonFactory.POST);
		LoginRegisterParams lrp = new LoginRegisterParams();
		lrp.setAppId(AppHelper.getInstance().getAppId());
		lrp.setDeviceId(BaseApplication.getInstance().getDeviceId_2());
		lrp.setMobileNum(phoneNumber);
		lrp.setRegistCode(registcode);
		lrp.setLocation(LoginApplication.getInstance().getLatestLocation());
		lrp.setVNo(ContextUtils.getVersionCode(context));
		lrp.setOSName(Build.VERSION.RELEASE);
		lrp.setDeviceName(Build.MODEL);
		lrp.setPlatForm("3");
		try {
			// Exceptions are swallowed as in register, leaving the reply empty and the result
			// null.
			result=loginServerHelper.userRegistLogin(hlmipUrl, lrp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogHelper.v(TAG, result);
		Map<String,Object> resultMap=null;
		if(!"".equals(result))
		resultMap=getLoginResult(result);
		return resultMap;
	}
	
	/**
	 * 构建HlmipURL对象
	 * @param methods	方法名称
	 * @param requestType	请求类型
	 * @return HlmipURL
	 */
	public HlmipURL createHlmipURL(String methods,int requestType){
		// The endpoint is the connector URL with the method path appended directly, so the path
		// must carry its own separator; any exception, including from the URL lookup, yields null.
		HlmipURL hlmipUrl = null; 
    	try {
    		NetWorkURL netWorkurl = BaseMethod.getRequestURL(context);
    		hlmipUrl = new HlmipURL(netWorkurl.getConnectorURL()+methods, requestType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hlmipUrl;
	}
	/**
	 * 获取版本信息
	 */
	@Override
	public VersionEntity getVersionInfo(String versionCode) {
		String result = "";
		// This lookup sits outside the try block, so an exception it throws leaves the method.
		NetWorkURL netWorkUrl = BaseMethod.getRequestURL(context);
		// Query parameters are appId, deviceid, versionNo and platform 3; versionCode is appended
		// as given, without URL encoding.
		String url=new StringBuilder(String.valueOf(netWorkUrl.getConnectorURL())).append(
				ApiConfig.Get_VERSION_INFO).append("?appId=")
				.append(AppHelper.getInstance().getAppId()).append("&deviceid=")
				.append(LoginApplication.getInstance().getDeviceId_2()).append("&versionNo=")
				.append(versionCode).append("&platform=").append(3).toString();
		try {
			LogHelper.i(new StringBuilder(TAG).append("-").append("检查版本").toString(), url);
			result = loginServerHelper.getVersionInfo(url, "http");
			LogHelper.i(new StringBuilder(TAG).append("-").append("版本结果").toString(), result);
		} catch (HMPException e) {
			e.printStackTrace();
		}
		// An entity is returned even when the request failed, so callers must check its fields
		// rather than null.
		VersionEntity versionEntity = new VersionEntity();
		JsonHelper json = new JsonHelper(result);
		// 版本号
		versionEntity.setVersion(json.getValue("Version"));
		// 升级日期
		versionEntity.setUpdateDate(json.getValue("UpdateDate"));
		// 升级文件名称
		versionEntity.setDownloadApkName(json.getValue("DownloadUrl"));
		// 版本标题
		versionEntity.setVersionTitle(json.getValue("VersionTitle"));
		// 升级标志
		versionEntity.setFlag(json.getValue("UpdateFlag"));
		// 备注
		versionEntity.setRemark(json.getValue("Remark"));
		// 设置升级URL
		versionEntity.setDownloadUrl(new StringBuilder(String.valueOf(netWorkUrl.getWebURL())).append(
				VersionControlHelper.getInstance().getDownloadUrlEx()).append(File.separator)
				.append(versionEntity.getDownloadApkName()).toString());
		return versionEntity;
	}
	@Override
	public BaseUserInfo GetUserInfo(String token) {
		NetWorkURL netWorkUrl = BaseMethod.getRequestURL(context);
		// The request URL has no token parameter added.
		String url = new StringBuilder(String.valueOf(netWorkUrl.getConnectorURL())).append(ApiConfig.GET_USER_INFO).toString();
		BaseUserInfo baseUserInfo = null;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		try {
			// A failed request is printed and the method returns null, as the interface states.
			baseUserInfo = loginServerHelper.getUserInfo(url, "http");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return baseUserInfo;
	}
	@Override
	public NetWorkURL netWorkLineTest() {
		NetWorkURL intranetURL = NetWorkCheck.getIntranet();
		NetWorkURL extranetURL = NetWorkCheck.getExtranet();
		String param =  "?appId="+AppHelper.getInstance().getAppId()+"&deviceid="+LoginApplication.getInstance().getDeviceId_2();
		// Both test URLs carry the same appId and deviceid query.
		String intranetTestUrl = new StringBuilder(String.valueOf(intranetURL.getConnectorURL())).append(ApiConfig.NETWORK_LINE_TEST).append(param).toString();
		String extranetTestUrl = new StringBuilder(String.valueOf(extranetURL.getConnectorURL())).append(ApiConfig.NETWORK_LINE_TEST).append(param).toString();
		String ReturnStr = "";
		Log.i("TT", "URL1="+intranetTestUrl);
		Log.i("TT", "URL2="+extranetTestUrl);
		// Networktype 1 returns the intranet URL and 2 the extranet URL at once; any other value,
		// including 0, falls through to the live line test.
		if(LoginApplication.Networktype!=0){
			if(LoginApplication.Networktype==1){
				return intranetURL;
			}
			if(LoginApplication.Networktype==2){
				return extranetURL;
			}
		}
		// 其他网络类型时测试内外网线路
		try {
			// The extranet test URL is passed first and the intranet second.
			ReturnStr = loginServerHelper.netWorkLineTest(extranetTestUrl, intranetTestUrl, "http");
			LogHelper.v(TAG, ReturnStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply is matched against the two test URLs; if it equals neither, including the
		// empty string left by a swallowed exception, no line is chosen and null is returned.
		if(ReturnStr.equals(intranetTestUrl))
		     return intranetURL;
		else if(ReturnStr.equals(extranetTestUrl))
			return extranetURL;
		else return null;
	}
}
