/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.common.util.CommonUtil: a decimal
 * text without its trailing zeros and dot ("0.130" -> "0.13", "6.00" -> "6").
 */
package com.calnelor.xplatframework.common.util;

public class CommonUtil {
    public static String trimDotAndZero(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
