/*
 * Serializable bean for a reply. It holds named single output values plus a list of output tables,
 * and each table is a list of row maps from column name to value. Setters store the given
 * references as they are.
 */
package com.tt.android.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 返回值实体类
 * */
public class OutputEntity implements Serializable {

    private Map<String, String> OutField;
    private List<List<Map<String, String>>> OutTable;

    public Map<String, String> getOutField() {
	return OutField;
    }

    public void setOutField(Map<String, String> outField) {
	OutField = outField;
    }

    public List<List<Map<String, String>>> getOutTable() {
	return OutTable;
    }

    public void setOutTable(List<List<Map<String, String>>> outTable) {
	OutTable = outTable;
    }

}
