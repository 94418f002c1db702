package com.calnelor.xplatdistribute.id.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5 of a text, as 32 lowercase hex digits.
 */
public class MD5Util {

    private MD5Util() {
    }

    public static String getMD5String(String text) {
        return DigestUtils.md5Hex(text);
    }
}
