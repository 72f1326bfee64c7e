/*
 * Carries the four strings sent when adding a customer: real name, mobile number, company and
 * position. The setters store values as given, nulls included, and perform no checks.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 添加客户(AddUserCustomerInfo)提交参数
 */
public class AddCustomerEntity extends AppBaseEntity {
	private String UserRealname; // 真实姓名
	private String MobileNum; // 手机
	private String Company; // 公司
	private String Position; // 职务

	public String getUserRealname() {
		return UserRealname;
	}

	public void setUserRealname(String userRealname) {
		UserRealname = userRealname;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

	public String getCompany() {
		return Company;
	}

	public void setCompany(String company) {
		Company = company;
	}

	public String getPosition() {
		return Position;
	}

	public void setPosition(String position) {
		Position = position;
	}
}
