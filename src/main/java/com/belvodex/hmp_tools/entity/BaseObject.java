/*
 * Response envelope without a payload, carrying only the Tag status and Message. Its capitalised
 * field names match the JSON keys Gson reads.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * 接口返回: Tag、Message
 */
public class BaseObject implements Serializable {

	private String Tag;
	private String Message;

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
}
