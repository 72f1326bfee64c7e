/*
 * Serializable bean that describes one request: a function name, single input values keyed by
 * name, input tables as lists of row maps keyed by table name, the output field names wanted, and
 * the column names wanted for each output table. The constructor and setters store the given map
 * and array references without copying them, so later changes by the caller show through. With
 * Gson's default mapping, the capitalised field names below are used as the JSON keys.
 */
package com.tt.android.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 输入参数实体类
 * 
 */
public class InputEntity implements Serializable {

    private static final long serialVersionUID = 5289099615025105536L;
    /**
     * Starts as an empty string rather than null; every other field starts null until it is set.
     */
    private String FuncName = "";
    private Map<String, String> InField;
    private Map<String, List<Map<String, String>>> InTable;
    private String[] OutField;
    private Map<String, String[]> OutTable;

    public InputEntity() {

    }

    public InputEntity(String sFuncName, Map<String, String> inField,
	    Map<String, List<Map<String, String>>> inTable, String[] outField,
	    Map<String, String[]> outTable) {
	this.FuncName = sFuncName;
	this.InField = inField;
	this.InTable = inTable;
	this.OutField = outField;
	this.OutTable = outTable;
    }

    public String getFuncName() {
	return FuncName;
    }

    public void setFuncName(String funcName) {
	FuncName = funcName;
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
