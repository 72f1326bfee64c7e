/*
 * Holds a user's credit data on top of the fields inherited from AppNewsEntity. It carries a
 * UserCreditDetail with a total and a list of JifengEntity items, a list of JifengType entries,
 * and the user's level and score as text. Each value is set and read through its own accessor
 * pair, and nothing is computed here.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

import java.util.ArrayList;

/**
 * 账户信息实体
 */
public class AccountMesage extends AppNewsEntity {
	private UserCreditDetail UserCreditDetailList;
	private ArrayList<JifengType> CreditLevelList;
	private String UserCreditLevel;
	private String UserCreditScore;

	public UserCreditDetail getUserCreditDetailList() {
		return UserCreditDetailList;
	}

	public void setUserCreditDetailList(UserCreditDetail userCreditDetailList) {
		UserCreditDetailList = userCreditDetailList;
	}

	public ArrayList<JifengType> getCreditLevelList() {
		return CreditLevelList;
	}

	public void setCreditLevelList(ArrayList<JifengType> creditLevelList) {
		CreditLevelList = creditLevelList;
	}

	public String getUserCreditLevel() {
		return UserCreditLevel;
	}

	public void setUserCreditLevel(String userCreditLevel) {
		UserCreditLevel = userCreditLevel;
	}

	public String getUserCreditScore() {
		return UserCreditScore;
	}

	public void setUserCreditScore(String userCreditScore) {
		UserCreditScore = userCreditScore;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing AccountMesage and is
	 * created as outer.new UserCreditDetail(). Total is stored beside the list and is never
	 * derived from it.
	 */
	public class UserCreditDetail extends AppBaseEntity {
		private String Total;
		private ArrayList<JifengEntity> List;

		public String getTotal() {
			return Total;
		}

		public void setTotal(String total) {
			Total = total;
		}

		public ArrayList<JifengEntity> getList() {
			return List;
		}

		public void setList(ArrayList<JifengEntity> list) {
			List = list;
		}

	}
}
