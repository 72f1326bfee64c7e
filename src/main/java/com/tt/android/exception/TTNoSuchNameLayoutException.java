/*
 * Checked exception for a missing named layout; the no-argument constructor leaves the message
 * null.
 */
package com.tt.android.exception;

/**
 * 布局文件异常
 */
public class TTNoSuchNameLayoutException extends Exception {
	private static final long serialVersionUID = 1425489361962018655L;

	public TTNoSuchNameLayoutException() {
	}

	public TTNoSuchNameLayoutException(String detailMessage) {
		super(detailMessage);
	}

}
