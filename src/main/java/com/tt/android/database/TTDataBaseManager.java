/*
 * Wraps a TTDBHelper for insert, update, delete, raw SQL and a reflective query that turns each
 * result row into an object of a given class. Each call asks the helper for a writable or readable
 * database, which opens the file on first use. queryData2Object matches non-static declared fields
 * to column names through TTDBUtil and converts each column's text with setFieldValue.
 */
package com.tt.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.exception.TTInjectNotFoundException;
import com.tt.android.util.TTDBUtil;
import com.tt.android.util.TTLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类(基于TTDBHelper), 数据库在首次操作时打开
 */
public class TTDataBaseManager {
	/** 默认数据库名称 */
	public static final String DB_NAME = "TTDbData.db";
	public static final int DB_VERSION = 1;

	private TTDBHelper dbHelper;

	public TTDataBaseManager(Context context) {
		this(context, DB_NAME, DB_VERSION);
	}

	public TTDataBaseManager(Context context, String dbName, int version) {
		dbHelper = new TTDBHelper(context, dbName, version);
	}

	/**
	 * 插入数据, 返回行号, 失败为-1
	 */
	public Long insertData(String table, ContentValues values) {
		// nullColumnHack is null, so an empty ContentValues makes SQLite reject the insert and -1
		// is returned.
		return dbHelper.getWritableDatabase().insert(table, null, values);
	}

	/**
	 * 执行SQL语句
	 */
	public void excuteSql(String sql) {
		TTLogUtil.i("sql:" + sql);
		dbHelper.getWritableDatabase().execSQL(sql);
	}

	/**
	 * 更新数据, 返回更新的行数
	 */
	public int updataData(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// A null whereClause updates every row of the table.
		return dbHelper.getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	/**
	 * 删除数据, 返回删除的行数
	 */
	public int deleteData(String table, String whereClause, String[] whereArgs) {
		// A null whereClause deletes every row of the table.
		return dbHelper.getWritableDatabase().delete(table, whereClause, whereArgs);
	}

	/**
	 * 查询并将每行映射为clazz的对象(按列名对应字段)
	 */
	public List<Object> queryData2Object(String sql, String[] selectionArgs, Class<?> clazz) throws TTDatabaseException {
		List<Object> list = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = dbHelper.getReadableDatabase().rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				// Needs an accessible no-argument constructor; otherwise newInstance throws and
				// the whole query fails with TTDatabaseException.
				Object obj = clazz.newInstance();
				// Only fields declared on clazz itself are filled, because getDeclaredFields
				// leaves out inherited fields.
				for (Field field : clazz.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(TTInjectNotColumn.class)) {
						continue;
					}
					int index = cursor.getColumnIndex(TTDBUtil.getColumnByField(field));
					// A missing column or an SQL NULL leaves the field at its default value rather
					// than failing.
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					field.setAccessible(true);
					// Every value is read as text and converted afterwards, so numbers pass
					// through their string form.
					setFieldValue(field, obj, cursor.getString(index));
				}
				list.add(obj);
			}
		} catch (Exception e) {
			// Any failure, including a number that cannot be parsed in setFieldValue, surfaces as
			// TTDatabaseException carrying only the message text.
			throw new TTDatabaseException("查询数据错误:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Converts by the field's declared type. For example, a Long field and the text "42" get
	 * Long.valueOf("42"), and a boolean is true for "1" or "true" in any case and false otherwise.
	 * Fields of other types are left untouched.
	 */
	private static void setFieldValue(Field field, Object obj, String value) throws Exception {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(obj, value);
		} else if (type == int.class || type == Integer.class) {
			field.set(obj, Integer.valueOf(value));
		} else if (type == long.class || type == Long.class) {
			field.set(obj, Long.valueOf(value));
		} else if (type == double.class || type == Double.class) {
			field.set(obj, Double.valueOf(value));
		} else if (type == float.class || type == Float.class) {
			field.set(obj, Float.valueOf(value));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(obj, "1".equals(value) || Boolean.parseBoolean(value));
		}
	}

	/**
	 * 对象转ContentValues
	 */
	public static ContentValues objectToContentValues(Object obj) throws TTInjectNotFoundException {
		return TTDBUtil.getContentValues(obj);
	}
}
