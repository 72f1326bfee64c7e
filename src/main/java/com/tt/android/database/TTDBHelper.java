package com.tt.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.tt.android.util.TTLogUtil;

import java.io.File;

/**
 * 数据库帮助类
 */
public class TTDBHelper extends SQLiteOpenHelper {
	/**
	 * 存放数据库相关文件的根目录
	 */
	public static final String DB_DIR;
	private static final int VERSION = 1;
	private String[] TABS = null;

	static {
		// 等待SD卡挂载, 最多约3秒
		int waits = 0;
		while (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) && waits++ < 6) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}

		// The path is built even if storage never mounted, for example <external
		// dir>/TTDbData/com.tt.android.database.
		DB_DIR = Environment.getExternalStorageDirectory().getPath()
				+ File.separator + "TTDbData" + File.separator
				+ TTDBHelper.class.getPackage().getName();
		File dbFolder = new File(DB_DIR);
		if (!dbFolder.exists()) {
			dbFolder.mkdirs();
		}
	}

	/**
	 * 数据库版本
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            数据库名称
	 * @param version
	 *            数据库版本
	 */
	public TTDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            数据库名称
	 * @param factory
	 * @param version
	 *            数据库版本
	 */
	public TTDBHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

	}

	/**
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            数据库名称
	 * @param TABS
	 *            数据表
	 */
	public TTDBHelper(Context context, String name, String[] TABS) {
		// The TABS constructors without a version use VERSION 1.
		super(context, name, null, VERSION);
		this.TABS = TABS;
	}

	/**
	 * 数据库构造
	 * 
	 * @param context
	 *            上下文
	 * @param name
	 *            数据库名称
	 * @param TABS
	 *            数据表
	 * @param version
	 *            数据库版本
	 */
	public TTDBHelper(Context context, String name, String[] TABS, int version) {
		super(context, name, null, version);
		this.TABS = TABS;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, executing the TABS statements in
		// array order. A null or empty TABS creates no tables.
		if (null != TABS && TABS.length > 0) {
			for (int index = 0; index < TABS.length; index++) {
				db.execSQL(TABS[index]);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version increase only logs here and never changes the schema.
		TTLogUtil.i("老版本:" + oldVersion + "新版本:" + newVersion);
	}
}
