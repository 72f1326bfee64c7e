/*
 * Checked exception holding just a message string, handed to Exception.
 */
package com.belvodex.hmp_024.exception;

public class WgddException extends Exception {
	public WgddException(String msg) {
		super(msg);
	}
}
