/*
 * Formats dates with a new SimpleDateFormat on each call, using the default locale and time zone.
 * It covers today's date, epoch-millisecond strings and shortening a full timestamp for display.
 */
package com.belvodex.hmp_tools.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 当前日期 yyyy-MM-dd
     */
    public static String GetCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /**
     * 毫秒数 转 yyyy-MM-dd HH:mm:ss
     */
    public static String millisecondsFormationDate(String milliseconds) {
        // Long.parseLong throws NumberFormatException for null or non-digit input.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(milliseconds)));
    }

    /**
     * yyyy-MM-dd HH:mm:ss 转 MM-dd HH:mm(显示用)
     */
    public static String dateFormationString(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            return new SimpleDateFormat("MM-dd HH:mm").format(d);
        } catch (Exception e) {
            // Input that does not parse is returned unchanged. Parsed input loses its year and
            // seconds in the MM-dd HH:mm output.
            return date;
        }
    }
}
