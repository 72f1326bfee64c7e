/*
 * Serializable message record whose fields are all strings, including the date and the read flag,
 * with underscore-named accessors.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class Messages implements Serializable {
	private String MessageID;

	private String MessageHead;

	/**
	 * Starts as an empty string instead of null, so get_MessageBody returns "" until a value is
	 * set, while every other field starts null.
	 */
	private String MessageBody = "";

	private String MessageDate;

	private String MessageType;

	private String ISREAD;

	public String get_MessageID() {
		return MessageID;
	}

	public void set_MessageID(String messageID) {
		MessageID = messageID;
	}

	public String get_MessageHead() {
		return MessageHead;
	}

	public void set_MessageHead(String messageHead) {
		MessageHead = messageHead;
	}

	public String get_MessageBody() {
		return MessageBody;
	}

	public void set_MessageBody(String messageBody) {
		MessageBody = messageBody;
	}

	public String get_MessageDate() {
		return MessageDate;
	}

	public void set_MessageDate(String messageDate) {
		MessageDate = messageDate;
	}

	public String get_MessageType() {
		return MessageType;
	}

	public void set_MessageType(String messageType) {
		MessageType = messageType;
	}

	public String get_ISREAD() {
		return ISREAD;
	}

	public void set_ISREAD(String iSREAD) {
		ISREAD = iSREAD;
	}
}
