/*
 * Wraps DBManager so each call opens the database on demand. In non-transaction mode it closes the
 * database in a finally block right after the call. In transaction mode the connection stays open
 * across calls and only cursors are closed, so nothing here closes that connection. queryForList
 * maps each cursor row through a caller-supplied RowMapper.
 */
package com.belvodex.hmp_tools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作模板: 每次操作打开数据库, 非事务模式下操作后关闭
 */
public class SQLiteTemplate {

	private DBManager dBManager;
	private boolean isTransaction;
	private SQLiteDatabase dataBase;

	private SQLiteTemplate(DBManager dBManager, boolean isTransaction) {
		this.dBManager = dBManager;
		this.isTransaction = isTransaction;
	}

	public static SQLiteTemplate getInstance(DBManager dBManager, boolean isTransaction) {
		return new SQLiteTemplate(dBManager, isTransaction);
	}

	private SQLiteDatabase getDataBase() {
		// Reopens the database when a non-transaction call has nulled the field or the connection
		// was closed elsewhere.
		if (dataBase == null || !dataBase.isOpen()) {
			dataBase = dBManager.openDatabase();
		}
		return dataBase;
	}

	private void close(Cursor cursor) {
		if (!isTransaction) {
			dBManager.closeDatabase(dataBase, cursor);
			// Cleared so the next call opens a fresh connection through getDataBase.
			dataBase = null;
		} else if (cursor != null) {
			cursor.close();
		}
	}

	public void execSQL(String sql) {
		try {
			getDataBase().execSQL(sql);
		} finally {
			close(null);
		}
	}

	public int deleteByCondition(String table, String where, String[] args) {
		try {
			// A null or empty where becomes null, which SQLiteDatabase.delete treats as every row.
			// The result is the number of rows removed.
			return getDataBase().delete(table, (where == null || "".equals(where)) ? null : where, args);
		} finally {
			close(null);
		}
	}

	public long insert(String table, ContentValues values) {
		try {
			// Returns the new row ID, or -1 when the insert fails.
			return getDataBase().insert(table, null, values);
		} finally {
			close(null);
		}
	}

	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = getDataBase().rawQuery(sql, args);
			while (cursor.moveToNext()) {
				// The index passed is the cursor position, 0 for the first row.
				list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			// Runs even if rowMapper throws, closing the cursor and, outside transactions, the
			// database.
			close(cursor);
		}
		return list;
	}

	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int index);
	}
}
