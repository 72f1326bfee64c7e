/*
 * Serializable menu entry holding ids, a class name, a display name and an order number. UserInfo
 * matches requested class names against get_classname and menu ids against get_menuid to decide
 * what a user may open.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;

public class Menu implements Serializable{
	private String MenuID;

	private String PMenuID;

	private String ClassName;

	private String MenuName;

	private int OrderNO;

	public String get_menuid() {
		return MenuID;
	}

	public void set_menuid(String menuid) {
		MenuID = menuid;
	}

	public String get_pmenuid() {
		return PMenuID;
	}

	public void set_pmenuid(String pmenuid) {
		PMenuID = pmenuid;
	}

	public String get_classname() {
		return ClassName;
	}

	public void set_classname(String classname) {
		ClassName = classname;
	}

	public String get_menuname() {
		return MenuName;
	}

	public void set_menuname(String menuname) {
		MenuName = menuname;
	}

	public int get_orderno() {
		return OrderNO;
	}

	public void set_orderno(int orderno) {
		OrderNO = orderno;
	}
}
