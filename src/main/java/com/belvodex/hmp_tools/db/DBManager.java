/*
 * Keeps one shared manager that hands out writable SQLite databases. getInstance stores the
 * context and the database name, version and creation script. openDatabase builds a new
 * DataBaseHelper from those settings each time it is called.
 */
package com.belvodex.hmp_tools.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库管理器
 */
public class DBManager {

	private static DBManager dBManager = null;

	private int version;

	private String databaseName;

	private String sql;

	private Context mContext = null;

	/**
	 * 构造函数
	 * 
	 * @param _context 上下文
	 */

	private DBManager(Context _context) {
		mContext = _context;
	}

	/**
	 * 获取唯一实例
	 * 
	 * @param _context 上下文
	 * @param _version 数据库版本
	 * @return
	 */
	public static DBManager getInstance(Context _context, int _version, String _databaseName, String _sql) {
		if (dBManager == null) {
			dBManager = new DBManager(_context);
		}
		// These settings are overwritten on every call, while the context stays the one from the
		// first call, so openDatabase uses whatever the latest caller passed.
		dBManager.version = _version;
		dBManager.sql = _sql;
		dBManager.databaseName = _databaseName;
		return dBManager;
	}
	/**
	 * 关闭数据库操作
	 * 
	 * @param dataBase
	 * @param cursor
	 */
	public void closeDatabase(SQLiteDatabase dataBase, Cursor cursor) {
		if (dataBase != null) {
			dataBase.close();
		}
		if (cursor != null) {
			cursor.close();
		}
	}

	public SQLiteDatabase openDatabase() {
		DataBaseHelper dataBaseHelper = new DataBaseHelper(mContext, databaseName, null, version, sql);
		return dataBaseHelper.getWritableDatabase();
	}
}
