/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.belvodex.hmp_core.util;

public class HMPException extends Exception {

	private static final long serialVersionUID = 1L;

	public HMPException(String message) {
		super(message);
	}
}
