/*
 * Formats the current moment as a six-digit year-then-month string in the JVM default time zone.
 */
package com.calnelor.seller.invoice.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String getCurTimeToDay() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        // 获得 格式化字符串
        String date = sdf.format(new Date());
        return date;
    }
}
