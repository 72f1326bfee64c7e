/*
 * Describes how one class maps to a table: its table name, the class name, an optional primary key
 * description and the list of other columns. TTTableFactory fills one of these per class and
 * caches it.
 */
package com.tt.android.database;

import java.util.ArrayList;
import java.util.List;

/**
 * 表描述: 表名, 主键, 其他字段
 */
public class TTTableEntity {
	/**
	 * Empty strings, not null, until they are set.
	 */
	private String tableName = "";
	private String className = "";
	/**
	 * Stays null when the class has no primary key field.
	 */
	private TTPKProperEntity pkProperyEntity = null;
	/**
	 * Starts as an empty list; the setter stores the list it is given, not a copy.
	 */
	private List<TTPropertyEntity> propertieArrayList = new ArrayList<TTPropertyEntity>();

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public TTPKProperEntity getPkProperyEntity() {
		return pkProperyEntity;
	}

	public void setPkProperyEntity(TTPKProperEntity pkProperyEntity) {
		this.pkProperyEntity = pkProperyEntity;
	}

	public List<TTPropertyEntity> getPropertieArrayList() {
		return propertieArrayList;
	}

	public void setPropertieArrayList(List<TTPropertyEntity> propertieArrayList) {
		this.propertieArrayList = propertieArrayList;
	}
}
