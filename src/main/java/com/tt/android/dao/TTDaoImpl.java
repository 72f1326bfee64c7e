/*
 * Maps annotated objects to rows of a SQLite table through TTDataBaseManager, using reflection
 * over each object's declared fields. Field values are read through public getters named "get"
 * plus the capitalised field name, and a missing or failing getter yields null. savePOJO and the
 * two update methods turn those values into ContentValues, while list builds a parameterised
 * SELECT whose WHERE clause holds only the non-null column fields. Saves and updates take the
 * table name from TTDBUtil; list uses the table field and falls back to the class's TTInjectTable
 * name when that field is empty.
 */
package com.tt.android.dao;

import android.content.ContentValues;
import android.content.Context;

import com.tt.android.annotation.TTInjectColumn;
import com.tt.android.annotation.TTInjectNotColumn;
import com.tt.android.annotation.TTInjectTable;
import com.tt.android.base.TTConst;
import com.tt.android.database.TTDataBaseManager;
import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;
import com.tt.android.util.TTLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 映射数据JavaBeans类,此类提供数据层API操作数据库
 */
public class TTDaoImpl implements TTDao<Object> {
	/**
	 * Empty unless set by the two-argument constructor, and only list reads it.
	 */
	private String table="";
	public TTDataBaseManager manager;
	public static TTDaoImpl instance = null;

	/**
	 * Leaves manager null, and every data method calls through manager, so it must be assigned
	 * before use.
	 */
	public TTDaoImpl() {
	};

	public TTDaoImpl(Context context) {
		manager = new TTDataBaseManager(context);
	}

	public TTDaoImpl(Context context, String tableName) {
		manager = new TTDataBaseManager(context);
		this.table = tableName;
	}

	/**
	 * Once instance exists, later calls return it and ignore the context passed in.
	 */
	public final static TTDaoImpl getInstance(Context context) {
		if (instance == null) {
			instance = new TTDaoImpl(context);
		}
		return instance;
	}

	/**
	 * tableName only takes effect when this call creates the instance.
	 */
	public final static TTDaoImpl getInstance(Context context,
			String tableName) {
		if (instance == null) {
			instance = new TTDaoImpl(context, tableName);
		}
		return instance;
	}

	@Override
	public Object getPOJO(Object pojo) throws Exception {
		return null;
	}

	@Override
	public int savePOJO(Object pojo) throws Exception {
		// This local name hides the table field, so saves always use the name derived from the
		// class.
		String table = TTDBUtil.getTableName(pojo.getClass());
		Field[] fileds = pojo.getClass().getDeclaredFields();
		int len = fileds.length;
		ContentValues cv = new ContentValues();
		if (len > 0) {
			for (int i = 0; i < len; i++) {

				Field field_ = fileds[i];
				// 判断是否为自增长主键
				if (TTDBUtil.isAutoIncrement(field_)) {
					continue;
				}
				if (field_.isAnnotationPresent(TTInjectNotColumn.class)) {
					continue;
				}
				String colname = TTDBUtil.getColumnByField(field_);
				Object value = getFieldValueByName(field_.getName(), pojo);
				String type = field_.getType().getName();
				// For non-numeric types a null value becomes the TTInjectColumn defaultValue, or
				// "" without that annotation; the numeric wrapper types listed here keep null and
				// are stored as SQL NULL.
				if (!type.equals("int") && !type.equals("java.lang.Integer")
						&& !type.equals("java.lang.Long") && !type.equals("java.lang.Double")
						&& !type.equals("java.lang.Float")) {
					if (value == null) {
						if(field_.isAnnotationPresent(TTInjectColumn.class)){
							// 使用默认值
							TTInjectColumn column = field_.getAnnotation(TTInjectColumn.class);
							value = column.defaultValue();
						}else{
							value = "";
						}
						
					}
				}
				if (value == null) {
					cv.putNull(colname);
				} else {
					// Every value is stored as its String.valueOf text, for example Integer 5
					// becomes "5".
					cv.put(colname, String.valueOf(value));
				}
			}
		}
		// The manager reports a failed insert as -1, which is turned into TTDatabaseException; any
		// other result is returned narrowed to int.
		int nResult = manager.insertData(table, cv).intValue();
		if (nResult == -1) {
			throw new TTDatabaseException(TTConst.DB_INSERT_ERROR);
		}
		return nResult;
	}

	@Override
	public int removePOJO(Object pojo) throws Exception {
		String sqlstr = "DELETE FROM TN_TEST_001 where CN_NAME='wang'";
		manager.excuteSql(sqlstr);
		return 0;
	}

	@Override
	public List<Object> list(Object pojo, String orderby) throws Exception {
		// Only positive limits add a LIMIT clause, so -1 means no limit.
		return  list( pojo, orderby,-1);
	}

	@Override
	public List<Object> list(Object pojo, String orderby, int limit)
			throws Exception {
		try {
			Field[] fileds = pojo.getClass().getDeclaredFields();
			String sqlAll="";
			String sqlBefore="SELECT * FROM ";
			String sqlWhere="";
			StringBuffer sbfSqlWhere = new StringBuffer();
			List<String> arrValues = new ArrayList<String>();
			// Example: name="wang" and age=null give " WHERE name=?" with arguments ["wang"]; two
			// non-null fields are joined as " WHERE a=? AND b=?", using the column names from
			// getColumnByField.
			for(int index=0;index<fileds.length;index++){
				Field ff = fileds[index];
				if(!TTDBUtil.isColumn(ff)){
					continue;
				}
				Object value = getFieldValueByName(ff.getName(),pojo);
				if(value!=null){
					// 条件之间以AND连接
					if(sbfSqlWhere.length()>0){
						sbfSqlWhere.append(" AND");
					}
					sbfSqlWhere.append(" "+TTDBUtil.getColumnByField(ff)+"=?");
					arrValues.add(String.valueOf(value));
				}
			}
			if(arrValues.size()>0){
				sqlWhere+=" WHERE"+sbfSqlWhere.toString();
			}
			// orderby is appended as given, not bound as an argument.
			if(orderby!=null && orderby.length()>0){
				sqlWhere+=" ORDER BY "+orderby;
			}
			if(limit>0){
				sqlWhere+=" LIMIT "+limit;
			}
			String tableName = table;
			// Without a TTInjectTable annotation getAnnotation returns null and name() throws
			// NullPointerException.
			if(tableName.equals("")){
				TTInjectTable ttInjectTable = pojo.getClass().getAnnotation(TTInjectTable.class);
				tableName = ttInjectTable.name();
			}
			sqlAll = new StringBuilder(sqlBefore).append(tableName).append(sqlWhere).toString();
			TTLogUtil.i("sqlAll:"+sqlAll+"\narrValues:"+arrValues);
			return manager.queryData2Object(sqlAll, arrValues.toArray(new String[arrValues.size()]), pojo.getClass());
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * 根据字段名获取字段值
	 * @param fieldName
	 * @param o
	 * @return
	 */
	private Object getFieldValueByName(String fieldName, Object o) {
        // Example: field "name" looks up getName(); getMethod finds only public methods, inherited
        // ones included.
        try {    
            String firstLetter = fieldName.substring(0, 1).toUpperCase();    
            String getter = "get" + firstLetter + fieldName.substring(1);    
            Method method = o.getClass().getMethod(getter);    
            return method.invoke(o);    
        } catch (Exception e) {    
            return null;    
        }    
    }

	@Override
	public int updatePOJOByPK(Object pojo) throws Exception {
		String table = TTDBUtil.getTableName(pojo.getClass());
		String primaryKey = TTDBUtil.getPK(pojo.getClass());
		ContentValues cv_update = TTDBUtil.getContentValues(pojo);
		// Limits the update to the row whose primary key column equals the String form of the key
		// field's value.
		String sqlWhere = primaryKey+"=?";
		Object value =getFieldValueByName(TTDBUtil.getPrimaryKeyFieldName(pojo.getClass()), pojo);
		String[] sqlValue = {String.valueOf(value)};
		return manager.updataData(table, cv_update, sqlWhere, sqlValue);
	}

	@Override
	public int updatePOJO(Object pojo, HashMap<String, String> mpSqlWhere)
			throws Exception {
		String table = TTDBUtil.getTableName(pojo.getClass());
		Field[] fileds = pojo.getClass().getDeclaredFields();
		ContentValues cv_update = new ContentValues();
		for(int index=0;index<fileds.length;index++){
			String column="";
			String value;
			Field ff = fileds[index];
			if(ff.isAnnotationPresent(TTInjectNotColumn.class)){
				continue;
			}
			// 判断是否为自增长主键
			if (TTDBUtil.isAutoIncrement(ff)) {
				continue;
			}
			column = TTDBUtil.getColumnByField(ff);
			if(getFieldValueByName(ff.getName(), pojo)== null){
				value = null;
			}else{
				value = getFieldValueByName(ff.getName(), pojo).toString();
			}
			// Null fields are left out so the update keeps their current column values; unlike
			// savePOJO, no defaults are applied.
			if(value!=null){
				cv_update.put(column, value);
				TTLogUtil.i("column:"+column+"|value:"+value);
			}
		}
		StringBuilder sbAsk = new StringBuilder(256);
		// Keys and values are read in the same keySet order, so {id:"3", type:"a"} gives "id=? and
		// type=?" with matching arguments, in HashMap iteration order; an empty map gives an empty
		// condition.
		Object[] keys = mpSqlWhere.keySet().toArray();
		String[] value = new String[mpSqlWhere.size()];
		
		for(int i=0;i<mpSqlWhere.size();i++){
			sbAsk.append(keys[i]).append("=?");
			value[i] = mpSqlWhere.get(keys[i]);
			if(i<mpSqlWhere.size()-1){
				sbAsk.append(" and ");
			}
		}
		TTLogUtil.i("sbAsk:"+sbAsk+"value:"+value.length);
		return manager.updataData(table, cv_update, sbAsk.toString(), value);
	}

}
