/*
 * Generic envelope for a server response: a Tag status string, a Message and a typed Result. The
 * capitalised field names are what Gson matches against the JSON keys.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 接口返回: Tag("1"成功)、Message、Result
 */
public class BaseInputEntity<T> implements Serializable {

	private String Tag;
	private String Message;
	private T Result;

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

	public T getResult() {
		return Result;
	}

	public void setResult(T result) {
		Result = result;
	}
}
