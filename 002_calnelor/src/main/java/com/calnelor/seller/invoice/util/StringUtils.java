/*
 * Cuts strings to at most a given length, 10000 characters by default. Null is returned unchanged.
 */
package com.calnelor.seller.invoice.util;

import java.util.Objects;

public class StringUtils {
    public static final int DEFAULT_STRING_LENGTH_LIMIT = 10000;

    public static String truncateString(String s){
        return truncateString(s, DEFAULT_STRING_LENGTH_LIMIT);
    }

    public static String truncateString(String s, int length){
        if(Objects.isNull(s)){
            return null;
        }

        // For example, "abcdef" with length 3 gives "abc", and shorter strings come back whole.
        return s.substring(0, Math.min(length, s.length()));
    }
}
