/*
 * Shared separator strings, a zero int and two key templates, each template taking one argument
 * through its %s placeholder.
 */
package com.calnelor.seller.invoice.constant;

/**
 * @description: 定义通用常量
 */
public class CommonConstants {

    public static final String EMPTY_STR = "";

    public static final String SPACE = " ";

    public static final String MINUS = "-";

    public static final String COMMA = ",";

    public static final int ZERO_INT = 0;

    /**
     * For example, String.format(FIELD_CONFIG_KEY, "X") yields "invoice-phoenix:fields-config:X".
     */
    public static final String FIELD_CONFIG_KEY = "invoice-phoenix:fields-config:%s";

    public static final String TAX_NO_CONFIG_KEY = "invoice-phoenix:markout-statistics:%s";
}
