/*
 * String helpers for null and blank checks. isNotEmpty records each string that passes in a static
 * field, and getCurrentString reads that field afterwards, so isNotEmpty must run first.
 */
package com.jallenia.util;

public class StringUtil {

    private final static String TAG = "StringUtil";
    // 记录当前所判断的字符串
    private static String currentString = "";


    /**
     * 获取经过判断的字符串（若为null则返回""），必须先调用isNotEmpty。
      */
    public static String getCurrentString() {
        if (currentString == null) {
            return "";
        }
        return currentString;
    }

    public static String getTrimedString(String value)
    {
        return getString(value).trim();
    }

    /**
     * 字符串判断是否为null并且是否为空字符串
     * @param checkString 待判断的字符串
     * @param doTrim 是否给字符串进行trim
     * @return 不为null并且不为空字符串则返回true,否则返回false.
     */
    public static boolean isNotEmpty(String checkString, boolean doTrim) {
        if (checkString == null) {
            return false;
        }

        String valueString = checkString;
        if (doTrim) {
            valueString = valueString.trim();
        }

        if (valueString.length() <= 0) {
            return false;
        }

        // Stored only on success, after trimming when doTrim is true; a failed check keeps the
        // earlier value, e.g. isNotEmpty("  ", true) returns false and leaves it unchanged.
        currentString = valueString;
        return true;
    }

    /***
     * 如果字符串不为null则返回自身，否则返回空字符串
     */
    public static String getString(String inString) {
        return inString == null ? "" : inString;
    }
}
