package com.belvodex.hmp_024.service;

import com.belvodex.hmp_tools.entity.ErrorInfo;

/**
 * 登录认证的接口
 */
public interface ILoginService {

	/**
	 * 登录认证
	 * 
	 * @param userNAme认证用户名
	 * @param passwd密码
	 * @return String
	 */
	public String UserRegistLogin(String userNAme, String passwd);

	/**
	 * 网络链接测试
	 * 
	 * @return String
	 */
	public String netWorkLineTest();

	/**
	 * Looks up version information for the given code name and returns the reply as a raw string.
	 */
	public String getVersionInfo(String codeName);

	/*
	 * 发送客户端错误日志
	 */
	public void postErrorInfo(ErrorInfo errorInfo);

	/*
	 * 注册新用户
	 */
	public String register(String jsonstr);

	/**
	 * 获取CallWebService参数
	 * 
	 * @return
	 */
	public String CallWS_Login();


}
