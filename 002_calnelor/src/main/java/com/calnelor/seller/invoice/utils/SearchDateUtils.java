/*
 * Checks and widens a start/end list of epoch milliseconds, then builds a range filter on
 * createTime for a search query.
 */
package com.calnelor.seller.invoice.utils;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.esutils.bean.SearchFilter;
import com.calnelor.phoenix.esutils.enums.Operator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDateUtils {

    private static final Logger logger = LoggerFactory.getLogger(SearchDateUtils.class);

    /**
     * Returns null when the range is acceptable and a message for the user otherwise. The list
     * must hold the start first and the end second; when CommonTools.isEmpty reports it empty, the
     * first message is returned.
     */
    public static String checkSearchTimeRange(List<Long> createTime) {
        if (CommonTools.isEmpty(createTime)) {
            return "\u8bf7\u8f93\u5165\u9700\u8981\u641c\u7d22\u67e5\u8be2\u7684\u65f6\u95f4\u8303\u56f4";
        }
        Long startTime = createTime.get(0);
        Long endTime = createTime.get(1);
        if (startTime > endTime) {
            logger.info("\u67e5\u8be2\u8d77\u59cb\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u67e5\u8be2\u7ec8\u6b62\u65f6\u95f4:\u8d77\u70b9\u65f6\u95f4={},\u7ec8\u70b9\u65f6\u95f4={}", startTime, endTime);
            return "\u67e5\u8be2\u8d77\u59cb\u65f6\u95f4\u4e0d\u80fd\u5c0f\u4e8e\u67e5\u8be2\u7ec8\u6b62\u65f6\u95f4";
        }
        // The limit is midnight at the start of the day after the start date, one year on, in the
        // JVM default zone. A start on day D of month M in year Y allows an end up to 00:00 of day
        // D+1, month M, year Y+1. Calendar is lenient, so a D+1 past the month's last day rolls
        // into the next month. The start time's milliseconds stay in the limit, because set does
        // not touch that field.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startTime);
        instance.set(instance.get(Calendar.YEAR) + 1, instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH) + 1, 0, 0, 0);
        long rangeTime = instance.getTimeInMillis();
        if (endTime > rangeTime) {
            logger.info("\u67e5\u8be2\u8d77\u59cb\u65f6\u95f4\u548c\u67e5\u8be2\u7ec8\u6b62\u65f6\u95f4\u7684\u8303\u56f4\u4e0d\u80fd\u5927\u4e8e\u4e00\u5e74:\u67e5\u8be2\u7ec8\u70b9\u65f6\u95f4={},\u67e5\u8be2\u8303\u56f4\u6700\u5927\u65f6\u95f4={}", endTime, rangeTime);
            return "\u67e5\u8be2\u8d77\u59cb\u65f6\u95f4\u548c\u67e5\u8be2\u7ec8\u6b62\u65f6\u95f4\u7684\u8303\u56f4\u4e0d\u80fd\u5927\u4e8e\u4e00\u5e74";

        }
        return null;
    }

    /**
     * Widens the range to whole days in the JVM default zone: 00:00:00 on the start day through
     * 23:59:59.999 on the end day. The milliseconds of each input are not kept.
     */
    public static SearchFilter initDateRange(List<Long> createTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS+0800");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime.get(0));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(createTime.get(1));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        long endTime = calendar.getTimeInMillis();
        logger.info("startTime={},endTime={}",startTime,endTime);
        // Values are epoch milliseconds, and the range operator takes the start first and the end
        // second.
        return new SearchFilter("createTime", Lists.newArrayList(startTime, endTime), Operator.range);

    }
}
