/*
 * Serializable holder for version-record fields, each kept as a raw String with a plain getter and
 * setter and no parsing or validation.
 */
package com.tt.android.entity;

import java.io.Serializable;

public class TTVersionEntity implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 7266230488978172773L;
	private String APPNAME;
	 private String VERSION;
	 private String CREATETIME;
	 private String FILEPATH;
	 private String VERINFO;
	 /**
	  * Held as a String, so how a force flag is written and compared is left entirely to callers.
	  */
	 private String ISFORCE;
	 private String VERTYPE;
	
	public String getAPPNAME() {
		return APPNAME;
	}
	public void setAPPNAME(String aPPNAME) {
		APPNAME = aPPNAME;
	}
	public String getVERSION() {
		return VERSION;
	}
	public void setVERSION(String vERSION) {
		VERSION = vERSION;
	}
	public String getCREATETIME() {
		return CREATETIME;
	}
	public void setCREATETIME(String cREATETIME) {
		CREATETIME = cREATETIME;
	}
	public String getFILEPATH() {
		return FILEPATH;
	}
	public void setFILEPATH(String fILEPATH) {
		FILEPATH = fILEPATH;
	}
	public String getVERINFO() {
		return VERINFO;
	}
	public void setVERINFO(String vERINFO) {
		VERINFO = vERINFO;
	}
	public String getISFORCE() {
		return ISFORCE;
	}
	public void setISFORCE(String iSFORCE) {
		ISFORCE = iSFORCE;
	}
	public String getVERTYPE() {
		return VERTYPE;
	}
	public void setVERTYPE(String vERTYPE) {
		VERTYPE = vERTYPE;
	} 
	

}
