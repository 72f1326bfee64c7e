package com.belvodex.hmp_024.listener;

import android.support.v4.app.Fragment;

public interface OnReturnItemListener {
	
	/**
	 * @Title OnPreCommit 用于代办列表提交时，对不同类型的数据，提交前的前处理
	 */
	public void OnPreCommit();
	
	/**
	 * @Title onPostCommit
	 * @Param Boolean：返回提交结果；String:接口返回的数据；Fragment：表示从哪个fragment返回
	 * @Description 用于代办列表，所有提交操作的返回，包括成功和不成功
	 */
	public void onPostCommit(boolean isSuccess,String extraInfo, Fragment targetFragment, int requestCode);
	
	
	/**
	 * Implementers must handle this as well as OnPreCommit and onPostCommit.
	 */
	public void onCanceled();
}
