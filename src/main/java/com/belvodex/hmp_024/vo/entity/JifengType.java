/*
 * Holds one level entry, its name and its score, both stored as strings, so LevelScore must be
 * parsed before it is compared numerically.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 积分等级
 */
public class JifengType extends AppBaseEntity {
	private String LevelName; // 等级名称
	private String LevelScore; // 等级积分

	public String getLevelName() {
		return LevelName;
	}

	public void setLevelName(String levelName) {
		LevelName = levelName;
	}

	public String getLevelScore() {
		return LevelScore;
	}

	public void setLevelScore(String levelScore) {
		LevelScore = levelScore;
	}
}
