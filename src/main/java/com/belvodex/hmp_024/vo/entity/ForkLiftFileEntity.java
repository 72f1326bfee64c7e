/*
 * Describes one product-sample image or study file: ids, a type code, name, server path,
 * explanatory text, local file name, a downloaded flag and an optional attachment. It holds data
 * only, and its getters and setters store and return values unchanged. Nothing here keeps havedown
 * consistent with the file on disk.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;
import com.belvodex.hmp_024.hmp_multimediatool.vo.Attachment;

/**
 * 产品样本图片/学习资料文件
 */
public class ForkLiftFileEntity extends AppBaseEntity {
	/**
	 * Primitive int, so it reads 0 until it is set.
	 */
	private int id;
	private String product_id;// 产品id
	private String learningfile_id;// 学习资料id
	/**
	 * The type is stored as a string code, so comparisons use string values such as "0", not ints.
	 */
	private String filetype;// 文件类型 0图片 1doc 2xls 3pdf 4ppt 5txt
	private String filename;// 文件名称
	private String netpath;// 服务器路径
	private String file_explain;// 文件说明
	private String fileLocalName;// 本地文件名
	/**
	 * Reads false on a new object until setHavedown is called.
	 */
	private boolean havedown;// 是否已下载
	/**
	 * The setter keeps the given reference, so later changes to that Attachment show through
	 * getAttachment.
	 */
	private Attachment attachment;// 产品附件

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getLearningfile_id() {
		return learningfile_id;
	}

	public void setLearningfile_id(String learningfile_id) {
		this.learningfile_id = learningfile_id;
	}

	public String getFiletype() {
		return filetype;
	}

	public void setFiletype(String filetype) {
		this.filetype = filetype;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getNetpath() {
		return netpath;
	}

	public void setNetpath(String netpath) {
		this.netpath = netpath;
	}

	public String getFile_explain() {
		return file_explain;
	}

	public void setFile_explain(String file_explain) {
		this.file_explain = file_explain;
	}

	public String getFileLocalName() {
		return fileLocalName;
	}

	public void setFileLocalName(String fileLocalName) {
		this.fileLocalName = fileLocalName;
	}

	public boolean isHavedown() {
		return havedown;
	}

	public void setHavedown(boolean havedown) {
		this.havedown = havedown;
	}

	public Attachment getAttachment() {
		return attachment;
	}

	public void setAttachment(Attachment attachment) {
		this.attachment = attachment;
	}
}
