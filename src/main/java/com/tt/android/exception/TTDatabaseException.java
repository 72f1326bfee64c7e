/*
 * Checked exception for database failures; both constructors pass straight through to Exception,
 * with an optional detail message.
 */
package com.tt.android.exception;

/**
 * 数据库异常类
 * 
 */
public class TTDatabaseException extends Exception {
	private static final long serialVersionUID = 1425489361962018655L;

	public TTDatabaseException() {
		super();
	}

	public TTDatabaseException(String messageDetail) {
		super(messageDetail);
	}
}
