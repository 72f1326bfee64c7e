/*
 * Holds a single URL string with a plain getter and setter.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 示例图片
 */
public class ForkVideoEntity extends AppBaseEntity {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
