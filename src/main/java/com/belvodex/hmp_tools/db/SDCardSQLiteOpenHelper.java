/*
 * Opens SQLite databases whose files live under FileConfig.DATABASE_PATH instead of the app's
 * private folder, creating that folder first if needed. The table SQL given to the constructor is
 * kept and handed to the subclass's abstract onCreate and onUpgrade overloads, which decide how to
 * apply it.
 */
package com.belvodex.hmp_tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvodex.hmp_tools.config.FileConfig;

import java.io.File;

/**
 * 数据库文件放在SD卡(FileConfig.DATABASE_PATH)上的SQLiteOpenHelper, 建表语句随构造传入
 */
public abstract class SDCardSQLiteOpenHelper extends SQLiteOpenHelper {

	private String sql;

	public SDCardSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, String sql) {
		// getDatabaseFile runs while building the super call's arguments, so it has to be static.
		// It passes a full path, which SQLiteOpenHelper uses as-is instead of a name in the
		// default database folder.
		super(context, getDatabaseFile(name), factory, version);
		this.sql = sql;
	}

	private static String getDatabaseFile(String name) {
		File dir = new File(FileConfig.DATABASE_PATH);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders.
			dir.mkdirs();
		}
		return new File(dir, name).getPath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onCreate(db, sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onUpgrade(db, oldVersion, newVersion, sql);
	}

	public abstract void onCreate(SQLiteDatabase db, String sql);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, String sql);
}
