package com.calnelor.seller.config.util;

import java.util.regex.Pattern;

/**
 * Format checks of entered values.
 */
public final class MatchUtil {

    /**
     * A local part of letters and digits, optionally joined by single "_", "-", "|" or "." signs,
     * an "@", and a domain of at least two dot-separated labels.
     */
    private static final Pattern EMAIL = Pattern.compile("^[a-z0-9A-Z](?:[_\\-|\\.]?[a-z0-9A-Z])+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$");

    private MatchUtil() {
    }

    /**
     * Whether email is an address of that form; null is not.
     */
    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
