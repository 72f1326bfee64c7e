/*
 * Provides a single null-or-empty test that covers text, collections, maps and arrays.
 */
package com.belvodex.hmp_tools.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Utils {

    /**
     * 判断一个对象是null或空, 包括{ String、 Collection、 Map、 Object[]、array }
     *
     * @param param
     * @return boolean
     */
    @SuppressWarnings("rawtypes")
    public static boolean isNullOrEmpty(Object param){
        boolean result = true;
        if(param==null){
            result = true;
        }else if(param instanceof CharSequence){
            result = ((CharSequence) param).length() == 0;
        }else if(param instanceof Collection<?>){
            result = ((Collection<?>)param).isEmpty();
        }else if(param instanceof Map<?, ?>){
            result = ((Map<?, ?>)param).isEmpty();
        }else if(param.getClass().isArray()){
            // An array counts as empty when it has no elements or when any element is itself null
            // or empty, checked recursively. For example, {"a", ""} is empty, while {"a"} is not.
            if(Array.getLength(param)==0)
                return true;
            for (int i = 0; i < Array.getLength(param); i++) {
                if(isNullOrEmpty(Array.get(param, i)))
                    return true;
            }
            result = false;
        }else{
            // Any other non-null object counts as not empty.
            result = false;
        }
        return result;
    }
}
