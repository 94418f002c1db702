/*
 * Parses an object's string form as a long, returning 0 for null or an empty string.
 */
package com.calnelor.seller.invoice.common.util;

import org.springframework.util.StringUtils;

public class LongUtil {
    public static long parseLong(Object value)
    {
        if (StringUtils.isEmpty(value))
        {
            return 0l;
        }
        return Long.parseLong(value.toString());
    }
}
