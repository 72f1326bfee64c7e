package com.belvodex.hmp_tools.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Utils {

	/**
	 * 判断一个对象是null或空, 包括{ String、 Collection、 Map、 Object[]、array }
	 * 
	 * @param obj
	 * @return boolean
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isNullOrEmpty(Object obj) {
		boolean flag = false;

		if (obj == null) {
			flag = true;
		} else {
			if (obj instanceof CharSequence) {
				if (((CharSequence) obj).length() == 0) {
					flag = true;
				}
			} else {
				if (obj instanceof Collection<?>) {
					flag = ((Collection<?>) obj).isEmpty();
				} else {
					if (obj instanceof Map<?, ?>) {
						flag = ((Map<?, ?>) obj).isEmpty();
					} else {
						Class<?> objClass = obj.getClass();
						if (objClass.isArray()) {
							if (Array.getLength(obj) == 0) {
								flag = true;
							} else {
								Object[] arr = (Object[]) obj;
								for (int i = 0; i < arr.length; i++) {
									if (isNullOrEmpty(arr[i])) {
										flag = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		return flag;
	}
}
