/*
 * Serializable holder for one long value, Ids, with a getter and setter.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class IdsParam implements Serializable {
	private long Ids;

	public long getIds() {
		return Ids;
	}

	public void setIds(long ids) {
		Ids = ids;
	}
}
