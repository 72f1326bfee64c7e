/*
 * A serializable category node annotated for table TB_CATEGORY. It holds a name, a photo path, an
 * int PID and a CHILD list of nested CategoryEntity items, so categories form a tree.
 */
package com.belvodex.hmp_024.vo.entity;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;
import java.util.ArrayList;

@TTInjectTable(name = "TB_CATEGORY")
public class CategoryEntity implements Serializable {

	@TTInjectNotColumn
	private static final long serialVersionUID = -8317753711545974273L;

	@TTInjectColumn
	private String CNAME;
	@TTInjectColumn
	private String PHOTOPATH;
	@TTInjectColumn
	private int PID;
	/**
	 * CHILD carries neither TTInjectColumn nor TTInjectNotColumn, unlike the other fields, and
	 * stays null until setCHILD is called.
	 */
	private ArrayList<CategoryEntity> CHILD;

	public String getCNAME() {
		return CNAME;
	}

	public void setCNAME(String cNAME) {
		CNAME = cNAME;
	}

	public String getPHOTOPATH() {
		return PHOTOPATH;
	}

	public void setPHOTOPATH(String pHOTOPATH) {
		PHOTOPATH = pHOTOPATH;
	}

	public int getPID() {
		return PID;
	}

	public void setPID(int pID) {
		PID = pID;
	}

	public ArrayList<CategoryEntity> getCHILD() {
		return CHILD;
	}

	public void setCHILD(ArrayList<CategoryEntity> cHILD) {
		CHILD = cHILD;
	}

}
