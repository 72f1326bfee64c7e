/*
 * Reflection helpers that turn an annotated model class into SQLite table metadata and row values.
 * Table names come from TTInjectTable; column names, the primary key, auto-increment flags and
 * defaults come from TTInjectColumn; fields marked TTInjectNotColumn are skipped. getPropertyList
 * builds the non-key column list. creatTableSql assembles a CREATE TABLE statement from the
 * TTTableEntity that TTTableFactory supplies for the class. getContentValues reads an object's
 * field values through TTInjectorUtil into ContentValues. Only fields declared on the class itself
 * are examined, not inherited ones.
 */
package com.tt.android.util;

import android.content.ContentValues;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;
import com.tt.android.database.TTPKProperEntity;
import com.tt.android.database.TTPropertyEntity;
import com.tt.android.database.TTTableEntity;
import com.tt.android.database.TTTableFactory;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.exception.TTInjectNotFoundException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 数据库工具类
 * */
public class TTDBUtil
{

	/**
	 * 获取表名
	 * 
	 * @return
	 */
	public static String getTableName(Class<?> clazz)
	{
		// Returns null when the class carries no TTInjectTable annotation.
		return clazz.getAnnotation(TTInjectTable.class) == null ? null : clazz
				.getAnnotation(TTInjectTable.class).name();
	}

	/**
	 * 获取主键,如果没有则返回空字符串
	 */
	public static String getPK(Class<?> clazz) throws TTInjectNotFoundException
	{
		// Scans declared fields in the order reflection returns them and stops at the first whose
		// TTInjectColumn has isPK set. An empty annotation name falls back to the field name, and
		// a class with no key field yields the empty string.
		String pk = "";
		for (Field f : clazz.getDeclaredFields())
		{
			TTInjectColumn column = f.getAnnotation(TTInjectColumn.class);

			if (column == null || !column.isPK())
			{
				continue;
			}

			pk = f.getAnnotation(TTInjectColumn.class).name();
			if ("".equals(pk))
			{
				pk = f.getName();
			}
			break;
		}

		return pk;
	}

	/**
	 * 通过clazz获取主键域
	 * 
	 * @param clazz
	 * @return
	 */
	public static Field getPrimaryKeyField(Class<?> clazz)
	{
		Field primaryKeyField = null;

		Field[] fields = clazz.getDeclaredFields();

		if (fields == null)
		{
			throw new RuntimeException("this model[" + clazz
					+ "] has no field");
		}

		// The first field with TTInjectColumn isPK wins. The result is null when there is none,
		// which getPrimaryKeyFieldName turns into the empty string.
		for (Field field : fields)
		{
			if (field.getAnnotation(TTInjectColumn.class) != null
					&& field.getAnnotation(TTInjectColumn.class).isPK())
			{
				primaryKeyField = field;
				break;
			}
		}
		return primaryKeyField;
	}
	
	/**
	 * 获取主键的字段名
	 * 找不到返回空字符串
	 * @param clazz
	 * @return
	 */
	public static String getPrimaryKeyFieldName(Class<?> clazz)
	{
		Field f = getPrimaryKeyField(clazz);
		return f == null ? "" : f.getName();
	}

	/**
	 * 获取属性列表
	 * 
	 * @param clazz
	 * @return
	 */
	public static List<TTPropertyEntity> getPropertyList(Class<?> clazz)
	{
		List<TTPropertyEntity> plist = new ArrayList<TTPropertyEntity>();
		try
		{
			Field[] fields = clazz.getDeclaredFields();
			for(Field f : fields)
			{
				TTLogUtil.i("对象列表:"+f.getName());
			}
			// The key is identified by its Java field name, not its column name, so the filter
			// below compares it against field.getName() to leave the key out of the list.
			String primaryKeyName = TTDBUtil.getPrimaryKeyFieldName(clazz);
			for (Field field : fields)
			{
				// A field is kept only if it lacks TTInjectNotColumn, has a simple type (String, a
				// boxed primitive, a Date or a primitive) and is not the primary key. For example,
				// a List field and the id key are both skipped.
				if (isColumn(field) && isBaseDateType(field)
						&& !field.getName().equals(primaryKeyName))
				{
					TTPKProperEntity entity = new TTPKProperEntity();
					entity.setColumnName(TTDBUtil.getColumnByField(field));
					entity.setName(field.getName());
					entity.setType(field.getType());
					entity.setDefaultValue(TTDBUtil.getPropertyDefaultValue(field));
					plist.add(entity);
					TTLogUtil.i("ColumnName:" + entity.getColumnName()+"\n"
							+ "Name:" + entity.getName()+"\n"
							+ "Type:" + entity.getType()+"\n"
							+ "DefaultValue:" + entity.getDefaultValue());
				}
			}

		} catch (Exception e)
		{
			// Any reflection failure is rethrown unchecked, with the original exception as the
			// cause.
			throw new RuntimeException(e.getMessage(), e);
		}
		return plist;
	}

	public static String creatTableSql(Class<?> clazz)
			throws TTDatabaseException
	{

		String tablename = TTDBUtil.getTableName(clazz);

		TTLogUtil.i("tablename:" + tablename);

		StringBuffer strSQL = new StringBuffer();
		// Example: for a class named user by TTInjectTable, with an int auto-increment key id and
		// a String field name, and assuming TTTableEntity lists them that way, the steps below
		// produce CREATE TABLE IF NOT EXISTS user ( id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT
		// ).
		strSQL.append("CREATE TABLE IF NOT EXISTS ");
		strSQL.append(tablename);
		strSQL.append(" ( ");

		TTTableEntity tableEntity = TTTableFactory.getInstance()
				.getTableEntity(clazz);

		TTPKProperEntity primaryKey = tableEntity.getPkProperyEntity();

		// 创建主键
		if (primaryKey != null)
		{
			Class<?> primaryClazz = primaryKey.getType();
			// Only int or Integer keys become INTEGER PRIMARY KEY, with AUTOINCREMENT when
			// flagged. Every other key type, such as long or String, becomes TEXT PRIMARY KEY.
			if (primaryClazz == int.class || primaryClazz == Integer.class)
			{
				if (primaryKey.isAutoIncrement())
					strSQL.append(primaryKey.getColumnName()).append(
							" INTEGER PRIMARY KEY AUTOINCREMENT,");
				else
					strSQL.append(primaryKey.getColumnName()).append(
							" INTEGER PRIMARY KEY,");
			} else
			{
				strSQL.append(primaryKey.getColumnName()).append(
						" TEXT PRIMARY KEY,");
			}
		}

		// 把一个实体类中的所有属性都创建一个字段。
		Collection<TTPropertyEntity> propertys = tableEntity
				.getPropertieArrayList();

		for (TTPropertyEntity pro : propertys)
		{
			Class<?> proClazz = pro.getType();
			// The column type follows the Java type: int, Integer and Boolean share one
			// integer-style type, and Double and Float map to REAL. Everything else, including
			// long, primitive boolean and Date, is stored as TEXT.
			if (proClazz == int.class || proClazz == Integer.class
					|| proClazz == Boolean.class)
				strSQL.append(pro.getColumnName()).append(" INTEGET,");
			else if (proClazz == Double.class || proClazz == Float.class)
				strSQL.append(pro.getColumnName()).append(" REAL,");
			else
				strSQL.append(pro.getColumnName()).append(" TEXT,");
		}

		// Removes the comma left by the last column. If there is neither a key nor any property,
		// it deletes the space after the opening parenthesis instead.
		strSQL.deleteCharAt(strSQL.length() - 1);
		strSQL.append(" )");
		return strSQL.toString();
	}

	/**
	 * TT 判断字段是否是数据库字段
	 * */
	public static boolean isColumn(Field field)
	{
		return !field.isAnnotationPresent(TTInjectNotColumn.class);
	}

	/**
	 * TT 判断字段是否是主键
	 * */
	public static boolean isPrimaryKey(Field field)
	{
		// Returns false when the field has no TTInjectColumn; otherwise it returns the
		// annotation's isPK flag.
		return field.getAnnotation(TTInjectColumn.class) == null ? false
				: field.getAnnotation(TTInjectColumn.class).isPK();
	}

	/**
	 * TT 判断字段主键是否是自增
	 * */
	public static boolean isAutoIncrement(Field field)
	{
		return field.getAnnotation(TTInjectColumn.class) == null ? false
				: field.getAnnotation(TTInjectColumn.class).autoIncreament();
	}

	/**
	 * TT 判断domain中的属性是否为基本数据类型
	 * 
	 * @param field
	 * @return
	 */
	public static boolean isBaseDateType(Field field)
	{
		Class<?> clazz = field.getType();
		// Accepts String, the boxed primitive types, java.util.Date, java.sql.Date and any
		// primitive. Collections, arrays and other objects return false.
		return clazz.equals(String.class) || clazz.equals(Integer.class)
				|| clazz.equals(Byte.class) || clazz.equals(Long.class)
				|| clazz.equals(Double.class) || clazz.equals(Float.class)
				|| clazz.equals(Character.class) || clazz.equals(Short.class)
				|| clazz.equals(Boolean.class) || clazz.equals(Date.class)
				|| clazz.equals(Date.class) || clazz.equals(java.sql.Date.class)
				|| clazz.isPrimitive();
	}

	/**
	 * TT 通过域获取列
	 * 
	 * @return 需要映射的列名
	 */
	public static String getColumnByField(Field field)
	{
		TTInjectColumn column = field
				.getAnnotation(TTInjectColumn.class);
		// A blank or whitespace-only annotation name falls back to the field name; a non-blank
		// name is returned untrimmed.
		if (column == null || column.name().trim().length() == 0)
		{
			return field.getName();
		}
		return column.name();
	}

	/**
	 * TT 获取 DEFAULTVALUE
	 */
	public static String getPropertyDefaultValue(Field field)
	{
		TTInjectColumn column = field
				.getAnnotation(TTInjectColumn.class);
		// A blank default is reported as null, meaning no default.
		if (column == null || column.defaultValue().trim().length() == 0)
		{
			return null;
		}
		return column.defaultValue();
	}

	public static ContentValues getContentValues(Object pojo)
			throws TTInjectNotFoundException
	{
		Field fileds[] = pojo.getClass().getDeclaredFields();
		ContentValues cv = new ContentValues();
		for (int index = 0; index < fileds.length; index++)
		{
			Field filed = fileds[index];
			// Non-column fields and auto-increment fields are left out. A key without the
			// auto-increment flag is still written, and field types are not filtered here, unlike
			// in getPropertyList.
			if (filed.isAnnotationPresent(TTInjectNotColumn.class))
				continue;
			// 如果是自增字段的id，就不设置Value
			if (TTDBUtil.isAutoIncrement(filed))
				continue;
			String column = TTDBUtil.getColumnByField(filed);
			String value;
			// Each value is stored as its toString text, so an Integer 5 is stored as "5". A null
			// value is left out of the ContentValues entirely, so its column is absent rather than
			// set to NULL.
			if (TTInjectorUtil.getFieldValueByName(filed.getName(), pojo) == null)
			{
				value = null;
			} else
			{
				value = TTInjectorUtil.getFieldValueByName(filed.getName(), pojo).toString();
			}
			if (value != null)
			{
				cv.put(column, value);
				TTLogUtil.i("column:" + column + "|value:" + value);
			}
		}
		return cv;
	}

}
