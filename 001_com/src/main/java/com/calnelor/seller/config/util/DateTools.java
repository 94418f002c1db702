package com.calnelor.seller.config.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * <pre>
 * Description: 日期工具
 * </pre>
 * Mail rules send daily at "hour:minute" (sendTime, e.g. "09:05") or monthly at
 * "day-hour:minute" (monthSendTime, e.g. "1-20:23").
 */
public class DateTools {

    private static final Pattern DAILY_SEND_TIME = Pattern.compile("^([01]?\\d|2[0-3]):[0-5]?\\d$");

    private static final Pattern MONTHLY_SEND_TIME = Pattern.compile("^(0?[1-9]|[12]\\d|3[01])-([01]?\\d|2[0-3]):[0-5]?\\d$");

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private DateTools() {
    }

    /**
     * 每日发送时间是否合法: "hour:minute".
     */
    public static boolean checkSendDailyTimePatternLegal(String sendTime) {
        return sendTime != null && DAILY_SEND_TIME.matcher(sendTime).matches();
    }

    /**
     * 每月发送时间是否合法: "day-hour:minute", day 1 to 31.
     */
    public static boolean checkSendMonthlyTimePatternLegal(String sendTime) {
        return sendTime != null && MONTHLY_SEND_TIME.matcher(sendTime).matches();
    }

    /**
     * Today's date moved by the given days, at the "hour:minute" of sendTime, second 0.
     */
    public static Date getDate(String sendTime, int days) {
        String[] hourAndMinute = sendTime.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourAndMinute[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(hourAndMinute[1].trim()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The same time one month before a "yyyy-MM-dd HH:mm:ss" time.
     */
    public static Date getLastMoth(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(time, DATE_TIME));
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * 当天日期 as "yyyyMMdd", for folder names.
     */
    public static String day() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /**
     * 当前时间到毫秒, 17 digits "yyyyMMddHHmmssSSS", for file names.
     */
    public static String getTime17() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS"));
    }

    /**
     * The start (00:00) of the day of the given time.
     */
    public static LocalDateTime getMinOfDay(LocalDateTime time) {
        return LocalDateTime.of(time.toLocalDate(), LocalTime.MIN);
    }

    /**
     * The given time the given days earlier.
     */
    public static LocalDateTime getPreDay(LocalDateTime time, long days) {
        return time.minusDays(days);
    }

    public static Date convertLocalDateTimeToDate(LocalDateTime time) {
        return Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * A millisecond timestamp as local time; null for null.
     */
    public static LocalDateTime timestampToLocalDateTime(Long timestamp) {
        return timestamp == null ? null : LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
    }

    /**
     * 当前时间 as "yyyy-MM-dd HH:mm:ss".
     */
    public static String parseLocalDateTime() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern(DATE_TIME));
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" text, or a millisecond timestamp, as a date; null for
     * an empty text.
     */
    public static Date parseDate(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        String value = text.trim();
        if (StringUtils.isNumeric(value)) {
            return new Date(Long.parseLong(value));
        }
        return parse(value, value.length() > 10 ? DATE_TIME : "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException("日期格式错误: " + text, e);
        }
    }
}
