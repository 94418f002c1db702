/*
 * Stand-in for the outside library class net.wicp.tams.common.apiext.StringUtil (not served by Maven
 * Central): null-or-blank checks of a value's text.
 */
package net.wicp.tams.common.apiext;

public class StringUtil {
    public static boolean isNull(Object value) {
        return value == null || String.valueOf(value).trim().isEmpty();
    }

    public static boolean isNotNull(Object value) {
        return !isNull(value);
    }
}
