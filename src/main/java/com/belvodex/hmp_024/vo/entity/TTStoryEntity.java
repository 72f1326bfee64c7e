/*
 * Holds an available amount and a used amount as strings, plus an integer progress. It implements
 * Serializable directly rather than through AppBaseEntity. Nothing here derives the progress from
 * the two amounts.
 */
package com.belvodex.hmp_024.vo.entity;

import java.io.Serializable;

public class TTStoryEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	private String availab;
	private String haveused;
	private int progress;

	public String getAvailab() {
		return availab;
	}
	
	public void setAvailab(String availab) {
		this.availab = availab;
	}
	
	public String getHaveused() {
		return haveused;
	}
	
	public void setHaveused(String haveused) {
		this.haveused = haveused;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
}
