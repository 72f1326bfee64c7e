/*
 * Declares the client-side operations against a login server: fetching version info, probing which
 * network address answers, reporting errors, registering a terminal, registering and logging in,
 * checking a login, and fetching user info. Most operations come in pairs. One form takes a ready
 * HlmipURL and the other takes a raw url plus a connection type. Register and register-login also
 * come in forms taking either a raw string body or a parameter object. Results are plain strings,
 * except for getUserInfo, which yields a BaseUserInfo.
 */
package com.belvodex.hmp_core.systemmgr;

import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;
import com.belvodex.hmp_core.systemmgr.vo.GetRegisteCodeParams;
import com.belvodex.hmp_core.systemmgr.vo.HlmipURL;
import com.belvodex.hmp_core.systemmgr.vo.LoginParams;
import com.belvodex.hmp_core.systemmgr.vo.LoginRegisterParams;
import com.belvodex.hmp_core.util.HMPException;

public interface ILoginServerHelper {
	/**
	 * Takes no address, unlike the getVersionInfo overloads below; the LoginServerHelper
	 * implementation returns null from it.
	 */
	public String checkVersion();
	
	/**
	 * 从指定地址获取系统的版本信息
	 */
	public String getVersionInfo(HlmipURL hlmipURL) throws Exception;
	
	/**
	 * 从指定地址获取系统的版本信息
	 */
	public String getVersionInfo(String url,String connectionType) throws Exception;
	
	/**
	 * 检测登录服务器是否可用或者当前是外网网络还是局域网
	 */
	public String netWorkLineTest(String extranetNet,String intranetNet,String connectionType) throws Exception;
	
	/**
	 * 上报出现的错误信息
	 */
	public String postErrorInfo(String url,String connectionType,String params) throws Exception;
	
	/**
	 * 上报出现的错误信息
	 */
	public String postErrorInfo(HlmipURL hlmipURL,String params) throws Exception;
	
	
	/**
	 * 终端注册
	 */
	public String register(String url,String connectionType,String params) throws Exception;
	
	
	/**
	 * 终端注册
	 */
	public String register(HlmipURL hlmipURL,String params) throws Exception;
	
	/**
	 * 终端注册
	 */
	public String register(String url,String connectionType,GetRegisteCodeParams params) throws Exception;
	
	/**
	 * 终端注册
	 */
	public String register(HlmipURL hlmipURL,GetRegisteCodeParams params) throws Exception;
	
	
	
	/**
	 * 终端注册绑定登录
	 */
	public String userRegistLogin(String url,String connectionType,String params) throws Exception;
	
	
	/**
	 * 终端注册绑定登录
	 */
	public String userRegistLogin(HlmipURL hlmipURL,String params) throws Exception;
	
	
	/**
	 * 终端注册绑定登录
	 */
	public String userRegistLogin(String url,String connectionType,LoginRegisterParams params) throws Exception;
	
	
	
	/**
	 * 终端注册绑定登录
	 */
	public String userRegistLogin(HlmipURL hlmipURL,LoginRegisterParams params) throws Exception;
	
	
	/**
	 * 检测用户登录
	 */
	public String checkLogin(HlmipURL hlmipURL, LoginParams params) throws HMPException;
	
	
	
	/**
	 * 获取用户信息
	 */
	public BaseUserInfo getUserInfo(String url,String connectionType) throws Exception;
	
	
	
	/**
	 * 获取用户信息
	 */
	public BaseUserInfo getUserInfo(HlmipURL hlmipURL) throws Exception;
	
	
}
