package com.belvodex.hmp_login.service;

import com.belvodex.hmp_core.systemmgr.vo.BaseUserInfo;
import com.belvodex.hmp_tools.entity.BaseObject;
import com.belvodex.hmp_tools.entity.NetWorkURL;
import com.belvodex.hmp_tools.entity.VersionEntity;

import java.util.Map;

/**
 * 登录界面业务层接口
 *
 */
public interface ILoginService {
	
	/**
	 * 用户登录
	 * @return 登录结果，无响应时为null
	 */
	Map<String,Object> login();

	/**
	 * 获取注册短信验证码
	 * @param phoneNumber 手机号
	 * @return 请求结果，无响应时为null
	 */
	BaseObject register(String phoneNumber);
	
	/**
	 * 用户注册验证码提交
	 * @param map 包含phoneNumber和registCode
	 * @return 登录结果，无响应时为null
	 */
	Map<String,Object> UserRegistLogin(Map<String,String> map);
	
	/**
	 * 获取版本信息接口
	 * @return  返回版本更新信息
	 */
	VersionEntity getVersionInfo(String versionCode);
	
	/**
	 * 获取用户信息
	 * @param token
	 * @return 用户信息，失败时为null
	 */
	BaseUserInfo GetUserInfo(String token);
	
	
	/**
	 * 获取网络环境
	 */
	NetWorkURL netWorkLineTest();
}
