/*
 * Serializable request for a remote function call, holding a function name, scalar input fields,
 * input tables and the names of the output fields and table columns to send back. OtherService
 * turns it into JSON with Gson, so the field names as written become the JSON keys.
 */
package com.belvodex.hmp_024.sap;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InputEntity implements Serializable {

	/**
	 * Starts as an empty string, while every other field stays null until it is set.
	 */
	private String SAPName = "";
	private Map<String, String> InField;
	private String[] OutField;
	/**
	 * Maps each table name to its rows, and each row is a map from column to value.
	 */
	private Map<String, List<Map<String, String>>> InTable;
	/**
	 * Maps each output table name to the columns requested from it.
	 */
	private Map<String, String[]> OutTable;

	public InputEntity() {
	}

	public InputEntity(String sAPName, Map<String, String> inField,
			Map<String, List<Map<String, String>>> inTable, String[] outField,
			Map<String, String[]> outTable) {
		super();
		SAPName = sAPName;
		InField = inField;
		InTable = inTable;
		OutField = outField;
		OutTable = outTable;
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
