/*
 * Stores video download records in a local database through TTDataBaseManager. The Context
 * constructor opens the database named by Config.dbName at version Config.DB_VER and runs the
 * table SQL built from VideoDownLoadRecordEntity. The no-arg constructor does neither, so
 * dbmanager stays null until something else sets it. saveVideo stamps the current date-time and
 * inserts a row, deleteVideo removes rows by FILEPATH, and getVideoList returns the rows whose
 * FILESTATE is SUCCESS.
 */
package com.belvodex.hmp_024.service.impl;

import android.content.Context;

import com.belvodex.hmp_024.config.Config;
import com.belvodex.hmp_024.vo.entity.VideoDownLoadRecordEntity;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;
import com.tt.android.util.TTLogUtil;
import com.tt.android.util.TTStringUtil;

import java.util.ArrayList;
import java.util.List;

public class CommonDBServiceImpl implements ICommonDBService {
	public Context context;
	public TTDataBaseManager dbmanager;

	public CommonDBServiceImpl() {

	}

	public CommonDBServiceImpl(Context context) {
		this.context = context;
		dbmanager=new TTDataBaseManager(context,Config.dbName,Config.DB_VER);
		try{
			// A TTDatabaseException from the table step is only logged, so construction still
			// finishes and the first insert or query is where a missing table would show.
			dbmanager.excuteSql(TTDBUtil.creatTableSql(VideoDownLoadRecordEntity.class));
		}catch (TTDatabaseException e){
			TTLogUtil.e(e);
		}
	}

	@Override
	public boolean checkVideo(VideoDownLoadRecordEntity videoDownLoadRecordEntity) throws TTDatabaseException {
		return false;
	}

	@Override
	public void saveVideo(VideoDownLoadRecordEntity video) throws TTDatabaseException {
		try{
			// Overwrites any DATETIME the caller set, so saved records always carry the insert
			// time.
			video.setDATETIME(TTStringUtil.getCurrentDateTime());
			String objTabName = TTDBUtil.getTableName(VideoDownLoadRecordEntity.class);
			dbmanager.insertData(objTabName,TTDataBaseManager.objectToContentValues(video));
			TTLogUtil.i("保存成功");
		}catch (Exception e){
			// Any failure, checked or unchecked, reaches the caller as a TTDatabaseException with
			// this fixed message.
			throw new TTDatabaseException("保存视频失败");
		}
	}

	@Override
	public void deleteVideo(VideoDownLoadRecordEntity videoDownLoadRecordEntity) throws TTDatabaseException {

		try{
			String objTabName = TTDBUtil.getTableName(VideoDownLoadRecordEntity.class);
			// Deletes every row with this record's FILEPATH, so the path acts as the record's key
			// here.
			dbmanager.deleteData(objTabName,"FILEPATH=?",new String[]{videoDownLoadRecordEntity.getFILEPATH()});
		}catch (Exception e){
			throw new TTDatabaseException("删除视频失败");
		}
	}

	@Override
	public List<Object> getVideoList() throws TTDatabaseException {
		String objTabName = TTDBUtil.getTableName(VideoDownLoadRecordEntity.class);
		List<Object> videoList=new ArrayList<>();

		try{
			String sql="SELECT * FROM "+objTabName+" WHERE FILESTATE=?";
			// Rows are mapped to VideoDownLoadRecordEntity but returned typed as Object.
			videoList=dbmanager.queryData2Object(sql,new String[]{"SUCCESS"},VideoDownLoadRecordEntity.class);
		}catch (TTDatabaseException e){
			throw e;
		}

		return videoList;
	}
}
