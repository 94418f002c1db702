/*
 * Codes for the processing state of report data, each with a display text: 0 in progress, 1
 * success, 2 failure and 3 upload failure. fromValue turns a code's string form back into its
 * constant.
 */
package com.calnelor.seller.invoice.constant.enums.report;

import java.util.Arrays;

/**
 * 新增记账请款单状态 1.成功 0.处理中, 2.失败, 3.上传失败
 */
public enum ProcessReportDataStatus {
    /**
     * 处理中
     */
    PROCESS(0, "处理中"),

    /**
     * 成功
     */
    SUCCESS(1, "成功"),

    /**
     * 失败
     */
    FAIL(2, "失败"),
    /**
     * 上传失败
     */
    UPLOAD_FAIL(3, "上传失败");

    private final Integer status;
    private final String desc;

    ProcessReportDataStatus(final Integer status, final String desc) {
        this.status = status;
        this.desc = desc;
    }

    public Integer value() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares each code as text with the argument, so "3" gives UPLOAD_FAIL. "03", "4" or null
     * find no match and throw a RuntimeException rather than returning null.
     */
    public static ProcessReportDataStatus fromValue(final String value) {
        return Arrays.stream(ProcessReportDataStatus.values()).filter(s -> s.value().toString().equals(value)).findAny().
                orElseThrow(() -> new RuntimeException("错误的类型"));
    }
}
