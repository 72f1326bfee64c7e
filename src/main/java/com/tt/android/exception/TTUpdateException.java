/*
 * Checked exception for update failures, carrying an optional detail message passed unchanged to
 * Exception.
 */
package com.tt.android.exception;

/**
 * 更新异常类
 * 
 */
public class TTUpdateException extends Exception {
	private static final long serialVersionUID = 1425489361962018655L;

	public TTUpdateException() {
		super();
	}

	public TTUpdateException(String messageDetail) {
		super(messageDetail);
	}
}
