package com.belvodex.hmp_tools.util.requestTask;

/**
 * <p>(获取结果)</p>
 */
public interface OnGetResultAction {
	/**
	 * 对结果进行处理
	 * @param object 一般BaseInputEntity
	 */
	void getResult(Object object,int flag);
}
