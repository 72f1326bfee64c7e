/*
 * Records one customer action for a track listing: type, content, operate date, site and time, all
 * strings with plain accessors.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 客户轨迹实体
 */
public class CustomerActionEntity extends AppBaseEntity{
	private String ActionType;
	private String ActionContent;
	/**
	 * OperateDate and ActionTime are separate strings that are never combined or checked against
	 * each other.
	 */
	private String OperateDate;
	private String ActionSite;
	private String ActionTime;
	public String getActionType() {
		return ActionType;
	}
	public void setActionType(String actionType) {
		ActionType = actionType;
	}
	public String getActionContent() {
		return ActionContent;
	}
	public void setActionContent(String actionContent) {
		ActionContent = actionContent;
	}
	public String getOperateDate() {
		return OperateDate;
	}
	public void setOperateDate(String operateDate) {
		OperateDate = operateDate;
	}
	public String getActionSite() {
		return ActionSite;
	}
	public void setActionSite(String actionSite) {
		ActionSite = actionSite;
	}
	public String getActionTime() {
		return ActionTime;
	}
	public void setActionTime(String actionTime) {
		ActionTime = actionTime;
	}
	
	
}
