package com.belvodex.hmp_024.service.impl;

import com.belvodex.hmp_024.vo.entity.VideoDownLoadRecordEntity;
import com.tt.android.exception.TTDatabaseException;

import java.util.List;

/**
 * Storage contract for video download records. Every operation reports database failures as
 * TTDatabaseException.
 */
public interface ICommonDBService {
	/**
	 * 检查视频记录
	 *
	 * @throws TTDatabaseException
	 */
	boolean checkVideo(VideoDownLoadRecordEntity videoDownLoadRecordEntity) throws TTDatabaseException;
	/**
	 * 保存视频记录
	 *
	 * @param video
	 * @throws TTDatabaseException
	 *             保存失败
	 */
	void saveVideo(VideoDownLoadRecordEntity video) throws TTDatabaseException;

	/**
	 * 删除视频记录
	 *
	 * @param videoDownLoadRecordEntity
	 * @throws TTDatabaseException
	 */
	void deleteVideo(VideoDownLoadRecordEntity videoDownLoadRecordEntity) throws TTDatabaseException;

	/*
     * 获取视频列表
     *
     * @throws TTDatabaseException
     */

	List<Object> getVideoList() throws TTDatabaseException;

}
