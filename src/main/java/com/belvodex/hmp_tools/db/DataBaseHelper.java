/*
 * Runs a semicolon-separated SQL script when the database is created. On a version change it drops
 * each table that the script creates and then runs the script again, which discards stored rows.
 */
package com.belvodex.hmp_tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belvodex.hmp_tools.util.BaseStringUtil;

public class DataBaseHelper  extends SDCardSQLiteOpenHelper{
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String sql) {
		super(context, name, factory, version, sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db, String sql) {
		if (!BaseStringUtil.isBlank(sql)) {
			// Statements are split on every ';', so the script must not contain semicolons inside
			// string literals or trigger bodies.
			String[] sqlArr = sql.split(";");
			for (String s : sqlArr) {
				db.execSQL(s);
			}
		}
	}

	/**
	 * 数据库结构更新
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String sql) {

		Log.w(DataBaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");

		// Example: 'create table user (id int)' uppercases to 'CREATE TABLE USER (ID INT)', with
		// TABLE at 7 and '(' at 18, so the name is ' USER ' and that table is dropped. Pieces
		// without a '(' after TABLE are skipped.
		String[] sqlArr = sql.split(";");
		for (String s : sqlArr) {
			String temp = s.toUpperCase();
			int i = temp.indexOf("TABLE");
			if (i > 0) {
				int j = temp.indexOf("(");
				if (j > 0 && j > i) {
					String tableName = temp.substring("TABLE".length() + i, j);
					db.execSQL("DROP TABLE IF EXISTS " + tableName + " ");
				}
			}
		}
		if (!BaseStringUtil.isBlank(sql)) {
			onCreate(db, sql);
		}

	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}
}
