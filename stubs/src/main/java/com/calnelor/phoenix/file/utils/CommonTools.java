/*
 * Stand-in for the maker's file library class com.calnelor.phoenix.file.utils.CommonTools: emptiness checks
 * and "{}" message formatting.
 */
package com.calnelor.phoenix.file.utils;

import org.slf4j.helpers.MessageFormatter;
import org.springframework.util.StringUtils;

import java.util.Collection;

public class CommonTools {
    public static boolean isEmpty(String s) {
        return !StringUtils.hasText(s);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String format(String format, Object... args) {
        return MessageFormatter.arrayFormat(format, args).getMessage();
    }
}
