package com.calnelor.seller.invoice.utils;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具: the date strings the invoice service writes into file paths, logs, messages and
 * requests, and the few date calculations its queries and reports need.
 * SimpleDateFormat is not thread-safe, so every call makes its own.
 */
public class DateTools {

    private static final Logger log = LoggerFactory.getLogger(DateTools.class);

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private DateTools() {
    }

    /** The date in the given pattern, or null for a null date. */
    public static String getDateTime(String pattern, Date date) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** Now to the millisecond, 17 digits: yyyyMMddHHmmssSSS. */
    public static String getTime17() {
        return getDateTime("yyyyMMddHHmmssSSS", new Date());
    }

    /** Now to the millisecond, 17 digits, as getTime17. */
    public static String curDateTimeStr17() {
        return getTime17();
    }

    /** Now as yyyy-MM-dd HH:mm:ss. */
    public static String getTimeStr() {
        return getDateTime(DATE_TIME, new Date());
    }

    /** Today as yyyyMMdd, for folder names. */
    public static String day() {
        return getDateTime("yyyyMMdd", new Date());
    }

    /** Today as yyyyMMdd. */
    public static String today() {
        return day();
    }

    /** The time of day now as HHmmss. */
    public static String time() {
        return getDateTime("HHmmss", new Date());
    }

    /** The day of a date as yyyy-MM-dd. */
    public static String dateToStringForDay(Date date) {
        return getDateTime("yyyy-MM-dd", date);
    }

    /** The day of a date written for a person: yyyy年MM月dd日. */
    public static String dateToStringForInvoice(Date date) {
        return getDateTime("yyyy年MM月dd日", date);
    }

    /** A date as 14 digits: yyyyMMddHHmmss. */
    public static String dateToString14(Date date) {
        return getDateTime("yyyyMMddHHmmss", date);
    }

    /** A date as yyyy-MM-dd HH:mm:ss. */
    public static String dateToString(Date date) {
        return getDateTime(DATE_TIME, date);
    }

    /** Reads yyyy-MM-dd HH:mm:ss; a blank or unreadable value gives null. */
    public static Date stringToDate(String value) {
        if (StringUtils.isBlank(value)) {
            return null;
        }
        try {
            return new SimpleDateFormat(DATE_TIME).parse(value);
        } catch (ParseException e) {
            log.warn("unreadable date {}", value);
            return null;
        }
    }

    /** True when the value is a real day written as yyyy-MM-dd. */
    public static boolean checkApplyDateFormat(String value) {
        if (StringUtils.isBlank(value)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(value);
            return value.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    /** Whole days from start to end, both in epoch milliseconds. */
    public static int minuDays(Long end, Long start) {
        return (int) ((end - start) / DAY_MILLIS);
    }

    /** Last month as yyyyMM. */
    public static String lastMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return getDateTime("yyyyMM", calendar.getTime());
    }

    /** True when the date falls in the current month of the current year. */
    public static boolean isCurrentMonth(Date date) {
        if (date == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.MONTH) == then.get(Calendar.MONTH);
    }

    /**
     * Midnight of the first day of the month that lies monthsBefore months back: 0 is this
     * month's first day, 1 last month's.
     */
    public static Date getBeforeFirstMonthDate(int monthsBefore) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsBefore);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
