/*
 * Serializable holder for a single video sharing address string, with no other state or logic.
 */
package com.belvodex.hmp_024.vo.entity;

import java.io.Serializable;

/**
 * 带分享地址的视频实体
 */
public class Video_Sharingentity implements Serializable {
	private String Video_Sharing; // 视频分享地址

	public String getVideo_Sharing() {
		return Video_Sharing;
	}

	public void setVideo_Sharing(String video_Sharing) {
		Video_Sharing = video_Sharing;
	}
}
