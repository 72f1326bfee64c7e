/*
 * Endpoint names for the server API. FILE_MANAGE is a bare service name with no slash, while every
 * other constant is a relative path starting with /api.
 */
package com.belvodex.hmp_core.config;

/**
 * All members are compile-time String constants, so referencing code inlines their values and must
 * be recompiled after a path changes.
 */
public class ApiConfig {
	/** 文件服务 */
	public static final String FILE_MANAGE = "FileManage";
	/** 终端登录 */
	public static final String USER_LOGIN = "/api/Login";
	/** 获取注册验证码 */
	public static final String USER_REGIST = "/api/register";
	/** 注册绑定并登录 */
	public static final String USER_REGIST_NEXT = "/api/RegisterNext";
	/** 版本信息 */
	public static final String Get_VERSION_INFO = "/api/App/GetVersion";
	/** 用户信息 */
	public static final String GET_USER_INFO = "/api/GetUserInfo";
	/** 线路检测 */
	public static final String NETWORK_LINE_TEST = "/api/CheckApiStatus";
	/** 错误上报 */
	public static final String SAVE_APP_EXCEPTION = "/api/App/SaveAppException";
	/** 流量统计 */
	public static final String SAVE_NETWORK_TRAFFIC = "/api/SaveNetworkTraffic";
	/** SAP调用 */
	public static final String SAP_CALL = "/api/SAPCall";
	/** 上传头像 */
	public static final String UPLOAD_HEAD_IMAGE = "/api/UploadHeadImage";
	/** 文件信息(断点续传) */
	public static final String GET_FILE_INFO = "/api/GetFileInfo";
	/** 分块上传(Base64) */
	public static final String UPLOAD_FILE_BY_BASE64 = "/api/UploadFileByBase64";
}
