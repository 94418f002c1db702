/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as hex text. A null text
 * fails at getBytes with a NullPointerException.
 */
package com.calnelor.seller.invoice.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string, as 32 lower-case hex digits (signs the audit-flow requests).
 */
public final class MD5Util {

    private MD5Util() {
    }

    public static String stringToMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(32);
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from sign-extending (-1 gives ff), and
                // %02x pads to two digits (10 gives 0a), so the result is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
