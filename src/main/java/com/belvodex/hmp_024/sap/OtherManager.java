package com.belvodex.hmp_024.sap;

import android.util.Log;

/**
 * Passes every call straight to an OtherService built with its no-argument constructor.
 */
public class OtherManager {

	private OtherService service = new OtherService();

	/**
	 * 通过映射系统名获取用户名，如果没有则返回空字符串而不是null
	 * 
	 * @param token
	 * @param mapSys
	 * @return
	 */
	public String getMapUserName(String token, String mapSys)
			throws Exception {
		Log.i("OtherManager","YES");
		// The result comes from the Result key of the reply and is empty if parsing fails.
		return service.getMapUserName(token, mapSys);
	}

	/**
	 * 调用函数通用方法
	 * 
	 * @param token
	 * @param obj
	 *            一个InputEntity对象或者一个包含若干InputEntity对象的list(该list对象需要转换成Object投入）
	 * @return
	 * @throws Exception
	 */
	public ResultEntity sapCall(String token, Object obj) throws Exception {
		return service.sapCall(token, obj);
	}

	public String sapCall2Str(String token, Object obj) throws Exception {
		return service.sapCall2Str(token, obj);
	}

	
}
