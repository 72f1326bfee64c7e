/*
 * Serializable error report with a numeric type, app ID, message and stack trace text. Type and
 * AppId have setters but no getters, while Message and StackTrace can be read back.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 错误信息
 */
public class ErrorInfo implements Serializable {

	private int Type;
	private String AppId;
	private String Message;
	private String StackTrace;

	public void setType(int type) {
		Type = type;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getStackTrace() {
		return StackTrace;
	}

	public void setStackTrace(String stackTrace) {
		StackTrace = stackTrace;
	}
}
