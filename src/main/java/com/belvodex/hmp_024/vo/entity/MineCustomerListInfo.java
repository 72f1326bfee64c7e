/*
 * Pairs a string total with a list of customer records. getList returns null if no list was set,
 * and nothing checks the total against the list size.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

import java.util.ArrayList;

/**
 * 我的客户集合，用来接收返回json的对象
 */
public class MineCustomerListInfo extends AppBaseEntity {
	private String Total;
	private ArrayList<MineCustomer> List;

	public String getTotal() {
		return Total;
	}

	public void setTotal(String total) {
		Total = total;
	}

	public ArrayList<MineCustomer> getList() {
		return List;
	}

	public void setList(ArrayList<MineCustomer> list) {
		List = list;
	}
}
