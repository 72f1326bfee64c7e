/*
 * Checked exception that carries only a message, passed on to Exception.
 */
package com.belvodex.hmp_024.exception;

public class EkpoException extends Exception {

	private static final long serialVersionUID = 4749974331274953142L;

	public EkpoException(String msg){
		super(msg);
	}

}
