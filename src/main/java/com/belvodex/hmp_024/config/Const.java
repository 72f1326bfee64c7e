/*
 * Integer and string codes for a single-choice inspection result, an operation outcome and a
 * return reason.
 */
package com.belvodex.hmp_024.config;

public final class Const {
	//单选
	public static final int WGZJ_TYPE_PASS = 0;//正常放行
	/**
	 * Each value is the previous one plus one, giving 0 to 3; inserting an entry shifts the values
	 * after it.
	 */
	public static final int WGZJ_TYPE_GIVE_WAY = WGZJ_TYPE_PASS+1;//让步放行
	public static final int WGZJ_TYPE_RETURN_ITEM = WGZJ_TYPE_GIVE_WAY+1;//整单退货
	public static final int WGZJ_TYPE_PART_RETURN = WGZJ_TYPE_RETURN_ITEM+1;//部分退货

	//操作结果类型
	public static final int WGZJ_STATE_SUCCEED = 0;//成功
	public static final int WGZJ_STATE_FAILED = 1;//失败

	//退货原因
	public static final String RETURN_REASON_PRICE_POOR = "0001";//质量差
	public static final String RETURN_REASON_UNFINISHED = "0002";//未完成
	public static final String RETURN_REASON_DAMAGED = "0003";//破损

}
