/*
 * Builds a TTTableEntity for each class and caches it by class name in a singleton shared by the
 * whole process. The first request for a class reads its table name, primary key field and other
 * columns through TTDBUtil, and later requests return the same cached object. Both methods are
 * synchronized, so two first requests for the same class build only one entity.
 */
package com.tt.android.database;

import com.tt.android.exception.TTDatabaseException;
import com.tt.android.util.TTDBUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 表描述工厂, 按类缓存
 */
public class TTTableFactory {
	private static TTTableFactory instance;
	private final HashMap<String, TTTableEntity> tableEntityMap = new HashMap<String, TTTableEntity>();

	private TTTableFactory() {
	}

	public static synchronized TTTableFactory getInstance() {
		if (instance == null) {
			instance = new TTTableFactory();
		}
		return instance;
	}

	public synchronized TTTableEntity getTableEntity(Class<?> clazz) throws TTDatabaseException {
		if (clazz == null) {
			throw new TTDatabaseException("表信息获取失败，因为class为null");
		}
		TTTableEntity tableEntity = tableEntityMap.get(clazz.getName());
		if (tableEntity == null) {
			tableEntity = new TTTableEntity();
			tableEntity.setTableName(TTDBUtil.getTableName(clazz));
			tableEntity.setClassName(clazz.getName());
			Field idField = TTDBUtil.getPrimaryKeyField(clazz);
			// A class without a primary key field still gets an entity, whose key description
			// stays null.
			if (idField != null) {
				TTPKProperEntity pk = new TTPKProperEntity();
				pk.setColumnName(TTDBUtil.getColumnByField(idField));
				pk.setName(idField.getName());
				pk.setType(idField.getType());
				pk.setAutoIncrement(TTDBUtil.isAutoIncrement(idField));
				tableEntity.setPkProperyEntity(pk);
			}
			tableEntity.setPropertieArrayList(TTDBUtil.getPropertyList(clazz));
			// Cached only once it is fully filled; if a TTDBUtil call throws, nothing is stored
			// and the next call tries again.
			tableEntityMap.put(clazz.getName(), tableEntity);
		}
		return tableEntity;
	}
}
