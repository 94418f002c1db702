/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.utils.date.DateUtil: date to text and
 * back, and day, minute and month arithmetic.
 */
package com.calnelor.xplatframework.utils.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(Date date) {
        return formatDateToString(date, DEFAULT_PATTERN);
    }

    public static String formatDateToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** The date the text gives in the pattern; null when the text is empty or not in it. */
    public static Date convertDate(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date getAfterDay(Date date) {
        return addDays(date, 1);
    }

    public static Date getDateAfterMinutes(long minutes) {
        return new Date(System.currentTimeMillis() + minutes * 60_000L);
    }

    /** 00:00:00 of the first day of the date's month. */
    public static Date getFirstdayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** 23:59:59 of the last day of the date's month. */
    public static Date getLastdayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstdayOfMonth(date));
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.SECOND, -1);
        return calendar.getTime();
    }

    /** Whether the first time is before the second. */
    public static boolean isCompareTime(Date first, Date second) {
        return first.before(second);
    }
}
