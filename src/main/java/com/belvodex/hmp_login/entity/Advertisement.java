/*
 * Plain holder for the startup advertisement's image URL and the file name under which the image
 * is cached locally.
 */
package com.belvodex.hmp_login.entity;

/**
 * 启动广告信息
 */
public class Advertisement {

	private String fileUrl;//广告图片地址
	private String fileName;//广告图片文件名

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
