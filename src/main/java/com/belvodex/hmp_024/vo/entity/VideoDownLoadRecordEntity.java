/*
 * Maps one video download record to table TB_VIDEODOWNLOADRECORD through the TT column
 * annotations, with one column per instance field. Every value, including the size and the
 * timestamp, is kept as a string, so callers convert sizes and dates themselves. The class is
 * Serializable, so a whole record can go through Java serialization as one object.
 */
package com.belvodex.hmp_024.vo.entity;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;

import java.io.Serializable;

/**
 * 视频下载记录(hmp_024.db)：启动时由GlobleAPP.StartUploadVideoDatabase加入下载管理
 */
@TTInjectTable(name = "TB_VIDEODOWNLOADRECORD")
public class VideoDownLoadRecordEntity implements Serializable {

	/**
	 * Static constant kept out of the column mapping by TTInjectNotColumn, unlike the seven
	 * instance fields.
	 */
	@TTInjectNotColumn
	private static final long serialVersionUID = 1L;

	/**
	 * Each column name equals its field name, so renaming a field keeps the stored column only if
	 * the annotation's name is left unchanged.
	 */
	@TTInjectColumn(name = "FILEURL")
	private String FILEURL; // 视频地址(Video_url)
	@TTInjectColumn(name = "FILEPATH")
	private String FILEPATH; // 本地保存路径
	@TTInjectColumn(name = "FILESIZE")
	private String FILESIZE; // 文件大小(字节)
	@TTInjectColumn(name = "FILESTATE")
	private String FILESTATE; // 记录状态，SUCCESS有效
	@TTInjectColumn(name = "VIDEONAME")
	private String VIDEONAME; // 视频名称
	@TTInjectColumn(name = "IMGURL")
	private String IMGURL; // 视频缩略图
	@TTInjectColumn(name = "DATETIME")
	private String DATETIME; // 记录时间

	public String getFILEURL() {
		return FILEURL;
	}

	public void setFILEURL(String fILEURL) {
		FILEURL = fILEURL;
	}

	public String getFILEPATH() {
		return FILEPATH;
	}

	public void setFILEPATH(String fILEPATH) {
		FILEPATH = fILEPATH;
	}

	public String getFILESIZE() {
		return FILESIZE;
	}

	public void setFILESIZE(String fILESIZE) {
		FILESIZE = fILESIZE;
	}

	public String getFILESTATE() {
		return FILESTATE;
	}

	public void setFILESTATE(String fILESTATE) {
		FILESTATE = fILESTATE;
	}

	public String getVIDEONAME() {
		return VIDEONAME;
	}

	public void setVIDEONAME(String vIDEONAME) {
		VIDEONAME = vIDEONAME;
	}

	public String getIMGURL() {
		return IMGURL;
	}

	public void setIMGURL(String iMGURL) {
		IMGURL = iMGURL;
	}

	public String getDATETIME() {
		return DATETIME;
	}

	public void setDATETIME(String dATETIME) {
		DATETIME = dATETIME;
	}
}
