/*
 * Serializable bundle of a user and that user's menus, with lookups that answer whether a given
 * class name or menu id appears in the menu list.
 */
package com.belvodex.hmp_tools.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	private BaseUserInfoEx user;

	private List<Menu> menulist;

	public void set_user(BaseUserInfoEx _user) {
		user = _user;
	}

	public BaseUserInfoEx get_user() {
		return user;
	}

	public void set_menulist(List<Menu> _menulist) {
		menulist = _menulist;
	}

	public List<Menu> get_menulist() {
		return menulist;
	}

	/**
	 * Requires menulist to be set. Scans in order and returns true at the first menu whose class
	 * name exactly equals the argument, and false for an empty list.
	 */
	public boolean isCanUseMenu(String classname) {
		boolean isCan = false;
		for (int n = 0; n < menulist.size(); n++) {
			if (menulist.get(n).get_classname().equals(classname)) {
				isCan = true;
				break;
			}
		}
		return isCan;
	}

	/**
	 * Same linear scan as isCanUseMenu, but matching menu ids.
	 */
	public boolean hasThisMenu(String menuId) {
		boolean isCan = false;
		for (int n = 0; n < menulist.size(); n++) {
			if (menulist.get(n).get_menuid().equals(menuId)) {
				isCan = true;
				break;
			}
		}
		return isCan;
	}
}
