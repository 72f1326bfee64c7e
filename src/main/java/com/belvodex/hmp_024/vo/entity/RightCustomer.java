/*
 * Adds a state string to the inherited customer fields; it is null until set.
 */
package com.belvodex.hmp_024.vo.entity;

public class RightCustomer extends MineCustomer{
	private static final long serialVersionUID = 1L;
	private String State;

	public String getState() {
		return State;
	}

	public void setState(String state) {
		State = state;
	}
	
}
