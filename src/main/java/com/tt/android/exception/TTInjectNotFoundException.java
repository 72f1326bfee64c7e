/*
 * Checked exception for a missing annotation; the message constructor wraps the detail in the same
 * fixed not-found text.
 */
package com.tt.android.exception;

/**
 * 注解异常
 * 
 */
public class TTInjectNotFoundException extends Exception {
	private static final long serialVersionUID = 1425489361962018655L;

	public TTInjectNotFoundException() {
		super();
	}

	public TTInjectNotFoundException(String messageDetail) {
		super("注解" + messageDetail + "没有找到");
	}
}
