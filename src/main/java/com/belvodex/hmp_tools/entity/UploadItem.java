/*
 * Describes one file for upload: its file type, original name, local path, a display name, a new
 * name and an integer upload status. The accessors follow the field names as spelled, including
 * showItmeName.
 */
package com.belvodex.hmp_tools.entity;

/**
 * 上传文件项
 */
public class UploadItem {

	private String fileType;
	private String itemName;
	private String itemPath;
	private String showItmeName;
	private String newItemName;
	/**
	 * Has a setter but no getter here, so this class cannot be used to read the status back.
	 */
	private int uploadStatus;

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemPath() {
		return itemPath;
	}

	public void setItemPath(String itemPath) {
		this.itemPath = itemPath;
	}

	public String getShowItmeName() {
		return showItmeName;
	}

	public void setShowItmeName(String showItmeName) {
		this.showItmeName = showItmeName;
	}

	public String getNewItemName() {
		return newItemName;
	}

	public void setNewItemName(String newItemName) {
		this.newItemName = newItemName;
	}

	public void setUploadStatus(int uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
}
