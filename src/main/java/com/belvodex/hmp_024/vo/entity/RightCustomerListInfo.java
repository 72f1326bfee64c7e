/*
 * Pairs a string total with a list of customers that each carry a state. getList returns null if
 * no list was set.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

import java.util.ArrayList;

public class RightCustomerListInfo extends AppBaseEntity{
	private String Total;
	private ArrayList<RightCustomer> List;
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		this.Total = total;
	}
	public ArrayList<RightCustomer> getList() {
		return List;
	}
	public void setList(ArrayList<RightCustomer> list) {
		List = list;
	}
}
