/*
 * Maps the short keys m, d and t to date patterns of month, day and day-with-time precision.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 日期格式
 */
public enum DateFormatType {
    m("yyyyMM"),
    d("yyyyMMdd"),
    t("yyyyMMdd HH:mm:ss");

    private String format;

    DateFormatType(String format) { this.format = format; }

    public String value() {
        return this.format;
    }

    /**
     * Looks up by constant name, and the match is case-sensitive, so "d" gives "yyyyMMdd". "D",
     * unknown names and null make valueOf throw, and the catch turns that into a null result.
     */
    public static String getFormat(String type) {
        try {
            DateFormatType dateFormatType = DateFormatType.valueOf(type);
            return dateFormatType.value();
        }catch (Exception e){
            return null;
        }
    }
}
