/*
 * Plain holder for one mapped column: the Java field name, the column name, the field's type and a
 * default value kept as text. The fields are protected so that TTPKProperEntity can extend the
 * class, and no value is validated.
 */
package com.tt.android.database;

/**
 * 表字段描述
 */
public class TTPropertyEntity {
	protected String name;
	protected String columnName;
	protected Class<?> type;
	protected String defaultValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Class<?> getType() {
		return type;
	}

	public void setType(Class<?> type) {
		this.type = type;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
}
