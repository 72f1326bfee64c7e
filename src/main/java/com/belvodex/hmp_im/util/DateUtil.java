/*
 * Formats a Calendar's instant with a SimpleDateFormat pattern in the default locale and time
 * zone, e.g. "HH:mm" gives "09:05". A null calendar gives null.
 */
package com.belvodex.hmp_im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateUtil {

    /**
     * 日期转字符串
     */
    public static String date2Str(Calendar c, String format) {
        if (c == null) {
            return null;
        }
        return new SimpleDateFormat(format).format(c.getTime());
    }
}
