/*
 * Callback that receives the chosen address parts as a string array.
 */
package com.belvodex.hmp_024.pick.entity;

public interface ChooseCityInterface {
	public void sure(String[] addressArr);
}
