/*
 * Adds to the column description a flag saying whether the primary key value is generated
 * automatically; TTTableFactory sets it from TTDBUtil.isAutoIncrement.
 */
package com.tt.android.database;

/**
 * 主键字段描述
 */
public class TTPKProperEntity extends TTPropertyEntity {
	protected boolean isAutoIncrement = false;

	public boolean isAutoIncrement() {
		return isAutoIncrement;
	}

	public void setAutoIncrement(boolean isAutoIncrement) {
		this.isAutoIncrement = isAutoIncrement;
	}
}
