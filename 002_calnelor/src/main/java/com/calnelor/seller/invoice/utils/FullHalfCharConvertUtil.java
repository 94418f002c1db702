package com.calnelor.seller.invoice.utils;

/**
 * 全角半角转换: full-width characters (U+FF01..U+FF5E and the ideographic space U+3000) become
 * their half-width forms; everything else is kept.
 */
public final class FullHalfCharConvertUtil {

    private static final char FULL_SPACE = '\u3000';
    private static final char FULL_START = '\uFF01';
    private static final char FULL_END = '\uFF5E';
    private static final int OFFSET = FULL_START - '!';

    private FullHalfCharConvertUtil() {
    }

    /**
     * 全角转半角; null stays null.
     */
    public static String qj2bj(String src) {
        if (src == null) {
            return null;
        }
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == FULL_SPACE) {
                chars[i] = ' ';
            } else if (chars[i] >= FULL_START && chars[i] <= FULL_END) {
                chars[i] = (char) (chars[i] - OFFSET);
            }
        }
        return new String(chars);
    }
}
