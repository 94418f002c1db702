/*
 * Maps each constant to a date pattern string.
 */
package com.calnelor.seller.enums;

/**
 *
 * @description 时间格式类型
 */
public enum  DateFormatType {

    m("yyyyMM"),
    d("yyyyMMdd"),
    t("yyyyMMdd HH:mm:ss");

    private String format;

    DateFormatType(String format) {
        this.format = format;
    }

    public String value() {
        return format;
    }

    /**
     * Looks up by exact, case-sensitive constant name, e.g. "d" gives yyyyMMdd. An unknown name or
     * null makes valueOf throw, and the catch turns that into a null return.
     */
    public static String getFormat(String type) {
        try {
            DateFormatType dateFormatType = DateFormatType.valueOf(type);
            return dateFormatType.value();
        } catch (Exception e) {
            return null;
        }

    }


}
