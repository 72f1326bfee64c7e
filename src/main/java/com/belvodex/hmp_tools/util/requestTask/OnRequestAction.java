package com.belvodex.hmp_tools.util.requestTask;

/**
 * <p>(请求网络数据)</p>
 */
public interface OnRequestAction {
	/**
	 * @return 一般BaseInputEntity
	 */
	Object getRequestResult(int flag,String token,Object params);
}
