/*
 * Same shape as OutputEntity, but its field names start in lower case, so Gson's default mapping
 * reads and writes outField and outTable as JSON keys instead of OutField and OutTable. It also
 * fixes an explicit serialVersionUID.
 */
package com.tt.android.json;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class OutputEntity2 implements Serializable {

    private static final long serialVersionUID = 8365725729935260519L;
    private Map<String, String> outField;
    private List<List<Map<String, String>>> outTable;

    public Map<String, String> getOutField() {
	return outField;
    }

    public void setOutField(Map<String, String> outField) {
	this.outField = outField;
    }

    public List<List<Map<String, String>>> getOutTable() {
	return outTable;
    }

    public void setOutTable(List<List<Map<String, String>>> outTable) {
	this.outTable = outTable;
    }
}
