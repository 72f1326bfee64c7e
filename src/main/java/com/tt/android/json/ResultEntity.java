/*
 * Plain Serializable holder for the three parts of a result. No serialVersionUID is declared, so
 * Java computes the default one from the class's shape.
 */
package com.tt.android.json;

import java.io.Serializable;

/**
 * 用于接收调用sap方法返回的结果集{@link ResultEntity#Result}。
 * <p>
 * Tag：Bapi方法名；Message：方法返回处理情况信息；Result：Bapi方法执行后的结果集。
 * </p>
 */
public class ResultEntity implements Serializable {

	private String Tag;
	private String Message;
	private OutputEntity Result;

	public String getTag() {
		return Tag;
	}

	public void setTag(String tag) {
		Tag = tag;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public OutputEntity getResult() {
		return Result;
	}

	public void setResult(OutputEntity result) {
		Result = result;
	}

}
