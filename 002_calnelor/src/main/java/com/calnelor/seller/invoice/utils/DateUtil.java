/*
 * Static date helpers that convert between Date, LocalDateTime, epoch milliseconds and
 * fixed-pattern strings. SimpleDateFormat is created anew on every call because it is not
 * thread-safe, while the shared DateTimeFormatter is immutable. Time-zone-dependent conversions
 * use the system default zone, except iso8601ToDate, which parses as UTC. Several parsers return
 * the current time on bad input instead of throwing.
 */
package com.calnelor.seller.invoice.utils;

import io.vavr.Tuple;
import io.vavr.Tuple2;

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
import java.util.Objects;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {

    private static final Logger log = LoggerFactory.getLogger(DateUtil.class);

    /**
     * 24小时
     */
    public final static Long day = 60 * 60 * 24 * 1000L;

    /**
     * 格式化时间
     */
    private static final DateTimeFormatter DATE_TIME_FORMATTER19 = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /**
     * Returns only the current year and month, e.g. "201612".
     */
    public static String getCurTimeToDay() {
        SimpleDateFormat smf = new SimpleDateFormat("yyyyMM");
        return smf.format(new Date());
    }

    public static String curDateMselStr14() {
        Date date = new Date();
        return toDateStr14(date);
    }

    /**
     * Lenient parsing rolls out-of-range fields, so "2016-13-01" becomes 2017-01-01. Null or
     * unparsable input returns the current time, which callers cannot tell apart from a real date.
     */
    public static Date toDate(String date) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(date);
        } catch (Exception e) {
            return Calendar.getInstance().getTime();
        }
    }

    public static Date toDate(String date, String fomart) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat(fomart);
            return sdf.parse(date);
        } catch (Exception e) {
            return Calendar.getInstance().getTime();
        }
    }

    /**
     *  格式化日期（年-月-日）
     */
    public static String format(final Date date) {
        return toDateStr(date, "yyyy-MM-dd");
    }

    /**
     * 格式化日期为如下格式
     *
     * @return 如：201612
     */
    public static String toDateStr6(final Date date) {
        return toDateStr(date, "yyyyMM");
    }

    /**
     * 格式化日期为
     *
     * @return 如：20161225
     */
    public static String toDateStr8(final Date date) {
        return toDateStr(date, "yyyyMMdd");
    }

    /**
     * 格式化日期为 yyyyMMddHHmmss
     */
    public static String toDateStr14(final Date date) {
        return toDateStr(date, "yyyyMMddHHmmss");
    }

    /**
     * 按指定格式格式化日期，日期为空时返回空字符串
     */
    public static String toDateStr(final Date date, final String pattern) {
        // Null dates become "" rather than throwing.
        if (null == date) {
            return "";
        }
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        return simpleDateFormat.format(date);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String toDateStr16(final Date date) {
        return toDateStr(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 解析yyyyMMdd格式日期，为空或解析失败时返回当前时间
     */
    public static Date parseInvalidDate(final String value) {
        // Blank or unparsable values fall back to now, the same as toDate.
        if (org.apache.commons.lang3.StringUtils.isBlank(value)) {
            return Calendar.getInstance().getTime();
        }
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            return sdf.parse(value);
        } catch (final Exception e) {
            return Calendar.getInstance().getTime();
        }
    }

    public static LocalDateTime timestampToLocalDateTime(Long timestamp) {
        if (Objects.isNull(timestamp)) {
            return null;
        }
        // Null gives null. Otherwise the instant is read in the system default zone.
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
    }

    /**
     * 日期格式化成yyyy-MM-dd HH:mm:ss
     */
    public static String localDateTimeToString19(LocalDateTime localDateTime) {
        return localDateTime.format(DATE_TIME_FORMATTER19);
    }

    /**
     * 日期格式化成yyyy-MM-dd HH:mm:ss
     */
    public static String dateToString19(Date date) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(date.getTime()), ZoneId.systemDefault()).format(DATE_TIME_FORMATTER19);
    }

    /**
     * 将毫秒数转换成分钟和秒
     */
    public static Tuple2<Long, Long> convertMillisecondsToMinuteSecond(Long milliseconds) {
        // Remaining milliseconds are truncated: 125500 ms gives minute 2 and second 5.
        long minute = (milliseconds / 1000L) / 60L;
        Long second = (milliseconds - minute * 60L * 1000L) / 1000L;
        return Tuple.of(minute, second);
    }

    /**
     * 将8位日期（如20180720）转换为yyyy-MM-dd格式
     */
    public static String reformatDate(String applyDate) {
        if (org.apache.commons.lang3.StringUtils.isBlank(applyDate)) {
            return applyDate;
        }
        // Unlike the SimpleDateFormat parsers, an invalid value here throws DateTimeParseException
        // instead of returning now. "20180720" gives "2018-07-20".
        return LocalDate.parse(applyDate, DateTimeFormatter.ofPattern("yyyyMMdd")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    public static String formatTimestamp(Long timestamp, String pattern) {
        if (Objects.isNull(timestamp)) {
            return null;
        }
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern(pattern));
    }

    public static Date iso8601ToDate(String iso8601Date) {
        // Accepts only the exact form with milliseconds and a literal Z, e.g.
        // "2018-07-20T08:00:00.000Z". It is read as UTC, and a parse failure returns the current
        // time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return sdf.parse(iso8601Date);
        } catch (ParseException e) {
            e.printStackTrace();
            return Calendar.getInstance().getTime();
        }
    }

    /**
     * 获取所在日期开始时间
     */
    public static LocalDateTime convertTimestampToBeginOfDay(Long timestamp) {
        // Midnight of that day in the system default zone.
        LocalDateTime localDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault());
        return LocalDateTime.of(localDateTime.toLocalDate(), LocalTime.MIN);
    }

    /**
     * LocalDateTime 转时间戳
     */
    public static Long localDateTimeToTimestamp(LocalDateTime localDateTime) {
        // Inverse of timestampToLocalDateTime, using the same system default zone.
        return localDateTime
                .atZone(ZoneId.systemDefault())
                .toInstant().toEpochMilli();
    }

}
