/*
 * Holds one product configuration parameter as strings: an id, a name, a value, an order number
 * and max/min bounds. It sorts such parameters by their order number. The name, value and order
 * getters pass through checknull, so they return an empty string instead of null. compareTo
 * depends on that, since it calls length() on both order numbers.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;
import com.tt.android.util.TTStringUtil;

/**
 * 产品参数
 *
 */
public class ForkLiftInfoparameter extends AppBaseEntity implements Comparable<ForkLiftInfoparameter>{
	private String Configuration_id;
	private String Configuration_name;
	private String Param_value;
	private String Order_num;
	
	private String Maxvalue;
	private String Minvalue;
	
	public String getConfiguration_id() {
		return Configuration_id;
	}
	public void setConfiguration_id(String configuration_id) {
		Configuration_id = configuration_id;
	}
	public String getConfiguration_name() {
		return checknull(Configuration_name);
	}
	public void setConfiguration_name(String configuration_name) {
		Configuration_name = configuration_name;
	}
	public String getParam_value() {
		return checknull(Param_value);
	}
	public void setParam_value(String param_value) {
		Param_value = param_value;
	}

	public String getOrder_num() {
		return checknull(Order_num);
	}
	public void setOrder_num(String order_num) {
		Order_num = order_num;
	}
	
	/**
	 * Shorter order strings sort first, and equal lengths fall back to character comparison. For
	 * example, "9" (length 1) sorts before "10" (length 2). A null or empty order number becomes
	 * "" and sorts ahead of all others.
	 */
	public int compareTo(ForkLiftInfoparameter another) {
		// 序号为数字字符串：先比长度，再比内容，即按数值排序
		if (getOrder_num().length() != another.getOrder_num().length()) {
			return getOrder_num().length() - another.getOrder_num().length();
		}
		return getOrder_num().compareTo(another.getOrder_num());
	}
	public String getMaxvalue() {
		return Maxvalue;
	}
	public void setMaxvalue(String maxvalue) {
		Maxvalue = maxvalue;
	}
	public String getMinvalue() {
		return Minvalue;
	}
	public void setMinvalue(String minvalue) {
		Minvalue = minvalue;
	}
	
	/**
	 * Turns both null and empty input into "", so callers always get a non-null string.
	 */
	protected String checknull(String str){
		if(TTStringUtil.isNullorEmpty(str)){
			return "";
		}
		return str;
	}
	
	
}
