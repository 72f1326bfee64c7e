/*
 * Checked exception for annotation-event errors; the message constructor wraps the detail in fixed
 * text saying the annotation was not found.
 */
package com.tt.android.exception;

/**
 * 注解异常
 * 
 */
public class TTInjectEventException extends Exception {
	private static final long serialVersionUID = 1425489361962018655L;

	public TTInjectEventException() {
		super();
	}

	public TTInjectEventException(String messageDetail) {
		super("注解" + messageDetail + "没有找到");
	}
}
