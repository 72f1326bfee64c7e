/*
 * Holds one credit record as strings: the date of an operation, its description and the score it
 * added. It also has a numeric id that stays 0 until set.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

public class JifengEntity extends AppBaseEntity{
	private String OperateDate;
	private String CreditDesc;
	/**
	 * The added score is kept as text; nothing here parses or sums it.
	 */
	private String CreditAddScore;
	private long id;
	public String getOperateDate() {
		return OperateDate;
	}
	public void setOperateDate(String operateDate) {
		OperateDate = operateDate;
	}
	public String getCreditDesc() {
		return CreditDesc;
	}
	public void setCreditDesc(String creditDesc) {
		CreditDesc = creditDesc;
	}
	public String getCreditAddScore() {
		return CreditAddScore;
	}
	public void setCreditAddScore(String creditAddScore) {
		CreditAddScore = creditAddScore;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	
}
