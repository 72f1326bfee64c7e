/*
 * Static string checks: blank means null or only whitespace after trim. decimal accepts only one
 * or more digits, so "12" passes while "-1", "1.5" and "" fail.
 */
package com.belvodex.hmp_tools.util;

import android.widget.EditText;

/**
 * 字符串工具
 */
public class BaseStringUtil {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(EditText editText) {
        // The EditText itself must not be null.
        return isBlank(editText.getText().toString());
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 是否为非负整数
     */
    public static boolean decimal(String str) {
        return str != null && str.matches("\\d+");
    }
}
