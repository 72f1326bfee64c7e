/*
 * Holds one customer's account, organization, job, company, activity and contact details as
 * strings. RightCustomer extends it with a state field. MineCustomerListInfo and
 * RightCustomerListInfo carry lists of these records. getOrgName is the only accessor that changes
 * what is stored.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 我的客户
 */
public class MineCustomer extends AppBaseEntity {
	private String UserName; // 用户帐号
	private String OrgId; // 组织架构id
	private String OrgName; // 组织
	private String Position; // 职务
	private String Company;// 公司
	private String RecentOperation;// 最后操作
	private String LastLoginDate;// 最后登录
	private String OperateDate;// 操作时间
	private String MobileNum;// 联系电话
	private String UserSex;// 性别（男:1 女:0）
	private String UserRealname;// 用户真实名称

	public String getUserRealname() {
		return UserRealname;
	}

	public void setUserRealname(String userRealname) {
		UserRealname = userRealname;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String userSex) {
		UserSex = userSex;
	}

	public String getMobileNum() {
		return MobileNum;
	}

	public void setMobileNum(String mobileNum) {
		MobileNum = mobileNum;
	}

	public String getOperateDate() {
		return OperateDate;
	}

	public void setOperateDate(String operateDate) {
		OperateDate = operateDate;
	}

	public String getLastLoginDate() {
		return LastLoginDate;
	}

	public void setLastLoginDate(String lastLoginDate) {
		LastLoginDate = lastLoginDate;
	}

	public String getRecentOperation() {
		return RecentOperation;
	}

	public void setRecentOperation(String recentOperation) {
		RecentOperation = recentOperation;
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

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getOrgId() {
		return OrgId;
	}

	public void setOrgId(String orgId) {
		OrgId = orgId;
	}

	/**
	 * Replaces a null organization name with "" and stores it, so this getter and every later read
	 * never see null. An empty or blank name is returned unchanged. Every other getter returns
	 * null when its field was never set.
	 */
	public String getOrgName() {
		if (null == OrgName) {
			OrgName = "";
		}
		return OrgName;
	}

	public void setOrgName(String orgName) {
		OrgName = orgName;
	}

}
