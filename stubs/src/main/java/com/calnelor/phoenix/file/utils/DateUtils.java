/*
 * Stand-in for the maker's file library class com.calnelor.phoenix.file.utils.DateUtils: date to text and
 * text to date by pattern.
 */
package com.calnelor.phoenix.file.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String curDateStr(String pattern) {
        return toDateStr(new Date(), pattern);
    }

    public static String toDateStr(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Reads "yyyy-MM-dd HH:mm:ss"; null when the text is empty or not in that form. */
    public static Date toDateTime19(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
