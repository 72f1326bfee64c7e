/*
 * Builds an ordered field-name-to-value map by reflection, walking the object's class and its
 * superclasses up to but excluding Object. A null object gives an empty map.
 */
package com.belvodex.hmp_core.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public class MapUtil {
	/**
	 * 对象属性(含父类)转为 属性名->值 的Map
	 */
	public static Map<String, Object> ConvertObjToMap(Object obj) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		if (obj == null) {
			return map;
		}
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// Subclass fields are visited first, so a superclass field with the same name is
				// skipped. Static and synthetic fields never appear.
				if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					map.put(f.getName(), f.get(obj));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return map;
	}
}
