/*
 * Stand-in for the maker's framework class com.calnelor.xplatframework.utils.encrypt.MD5Util: the MD5 of a
 * text (UTF-8) as 32 lower-case hex digits.
 */
package com.calnelor.xplatframework.utils.encrypt;

import org.springframework.util.DigestUtils;

import java.nio.charset.StandardCharsets;

public class MD5Util {
    public static String encode(String text) {
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
