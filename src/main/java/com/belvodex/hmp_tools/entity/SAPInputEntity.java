/*
 * Describes a call to the function named by SAPName. InField maps input names to values, and
 * InTable maps each input table name to its rows, each row a map of column to value. OutField and
 * OutTable carry string arrays, the latter keyed by table name.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SAPInputEntity implements Serializable {
	private String SAPName = "";

	private Map<String, String> InField;

	private String[] OutField;

	private Map<String, List<Map<String, String>>> InTable;

	private Map<String, String[]> OutTable;
	
	/**
	 * Leaves every collection field null and SAPName as an empty string.
	 */
	public SAPInputEntity(){
		
	}
	
	/**
	 * The parameter order puts inTable before outField, unlike the field order. The maps and the
	 * array are stored as passed, without copying.
	 */
	public SAPInputEntity(String sapName,
			Map<String, String> inField,
			Map<String, List<Map<String, String>>> inTable,
			String[] outField,
			Map<String, String[]> outTable){
		this.SAPName = sapName;
		this.InField = inField;
		this.InTable = inTable;
		this.OutField = outField;
		this.OutTable = outTable;
		
	}
	
	public String getSAPName() {
		return SAPName;
	}

	public void setSAPName(String sAPName) {
		SAPName = sAPName;
	}

	public Map<String, String> getInField() {
		return InField;
	}

	public void setInField(Map<String, String> inField) {
		InField = inField;
	}

	public String[] getOutField() {
		return OutField;
	}

	public void setOutField(String[] outField) {
		OutField = outField;
	}

	public Map<String, List<Map<String, String>>> getInTable() {
		return InTable;
	}

	public void setInTable(Map<String, List<Map<String, String>>> inTable) {
		InTable = inTable;
	}

	public Map<String, String[]> getOutTable() {
		return OutTable;
	}

	public void setOutTable(Map<String, String[]> outTable) {
		OutTable = outTable;
	}
}
