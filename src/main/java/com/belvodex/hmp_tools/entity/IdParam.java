/*
 * Serializable request parameter carrying a single numeric Id, which has a setter and no getter.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

/**
 * Id参数
 */
public class IdParam implements Serializable {

	private long Id;

	public void setId(long id) {
		Id = id;
	}
}
