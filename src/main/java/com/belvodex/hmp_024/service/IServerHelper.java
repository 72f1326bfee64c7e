package com.belvodex.hmp_024.service;

import com.belvodex.hmp_tools.entity.ErrorInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 服务访问助手类的接口
 * 
 * 
 */
public interface IServerHelper {
	
	// **************************************访问web*************************************************************************
	/**
	 * 访问WS
	 * 
	 * @return String
	 */
	public String CallWS();
	
	
	

	// ************************************** SAP 后台相关 *************************************************************************
		
	public String spartFinishSubmitSAP(String partno, String weekNum,
			String partType, String srmNo, String userId, String fileName);
	
	
	/**
	 * Submits a finished document of the given docType to SAP with its fields in pars. Like the
	 * other calls here, it returns the server's raw string, so callers parse it themselves.
	 */
	public String docFinishSubmitSAP(String docType, HashMap<String, String> pars);
	
	
	/**
	 * @desc 通过后台查找零件工作单
	 * @param partNo物料号
	 * @param weekCount周计划
	 * @param partType类型
	 * @param srmNo图号
	 * @param isCheck是否验证零件工作包的存在性
	 * @return 结果字符串
	 */
	public String searPartWork(String partNo, String weekCount,
			String partType, String srmNo, String isCheck);
	

	/**
	 * @desc 仅仅同步
	 * @param partno物料号
	 * @return 结果字符串
	 */
	public String syncPartWork(String partno, String weekNum,
			String partType, ArrayList<String> docNums);
	
	
	/*
	 * @desc 完成工作包后台同步
	 */
	public String spartFinishWorkBG(String dbId);
	
	
	/**
	 * 获取代办信息
	 * @param token
	 * @return 结果字符串
	 */
	public String GetMessageList(String token);
	
	
	/**
	 * @desc 设置消息已读
	 */
	public String SetMsgIsReaded(String token);
	
	
	/**
	 * @desc 认证接口
	 */
	public String UserRegistLogin(String userName, String password);
	
	
	/**
	 * 注册新用户
	 */

	public String Register(String jsonStr);
	
	/**
	 * 获取版本更新信息
	 */
	public String getVersionInof(String version);
	
	/**
	 * 网络连接测试接口
	 */
	public String netWorkLineTest();
	
	/**
	 * 提交错误日志
	 */
	public void postErrorInfo(ErrorInfo errorInfo);

	/**
	 * 获取新闻列表
	 */
	public String GetNewsList(int cateId, int pageSize);
	
	/**
	 * 获取新闻对应的图片列表
	 */
	public String GetNewsPicList(int newsId, int isCut);
}
