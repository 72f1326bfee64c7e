/*
 * Data holder that pairs a video's id with its sharing address, both plain strings, on top of
 * AppBaseEntity; it has no logic beyond getters and setters.
 */
package com.belvodex.hmp_024.vo.entity;

import com.belvodex.hmp_024.base.AppBaseEntity;

/**
 * 视频基本信息
 */
public class VideoBaseInfo extends AppBaseEntity {
	private String Video_id; // 视频id
	private String Video_Sharing; // 分享地址

	public String getVideo_id() {
		return Video_id;
	}

	public void setVideo_id(String video_id) {
		Video_id = video_id;
	}

	public String getVideo_Sharing() {
		return Video_Sharing;
	}

	public void setVideo_Sharing(String video_Sharing) {
		Video_Sharing = video_Sharing;
	}
}
