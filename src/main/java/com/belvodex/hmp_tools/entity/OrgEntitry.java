/*
 * Serializable organization node. The tree annotations mark OrgId as the node id, ParentId as the
 * parent id and OrgName as the label, so the tree library can build the hierarchy from a flat
 * list.
 */
package com.belvodex.hmp_tools.entity;

import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.io.Serializable;

/**
 * 组织类别
 */
public class OrgEntitry implements Serializable {

	@TreeNodeId
	private long OrgId;
	
	@TreeNodePid
	private long ParentId;

	private String OrgNum;

	@TreeNodeLabel
	private String OrgName;

	private String OrderNo;
	
	public long getOrgId() {
		return OrgId;
	}

	/**
	 * Takes an int that is widened to the long field, so ids set through this setter are limited
	 * to the int range. setParentId works the same way.
	 */
	public void setOrgId(int orgId) {
		this.OrgId = orgId;
	}

	public String getOrgName() {
		return OrgName;
	}

	public void setOrgName(String orgName) {
		this.OrgName = orgName;
	}

	public String getOrgNum() {
		return OrgNum;
	}

	public void setOrgNum(String orgNum) {
		this.OrgNum = orgNum;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String orderNo) {
		this.OrderNo = orderNo;
	}

	public long getParentId() {
		return ParentId;
	}

	public void setParentId(int parentId) {
		this.ParentId = parentId;
	}
	
}
