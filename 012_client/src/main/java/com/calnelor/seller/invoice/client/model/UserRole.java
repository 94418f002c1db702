/*
 * Maps the role codes "1" (seller) and "2" (purchaser) to enum constants; value() gives the code
 * back and fromValue resolves a code to its constant.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.Arrays;

public enum UserRole {
    PURCHASER("2", "购方"),  //购方
    SELLER("1", "销方");  //销方

    private final String userRole;
    private String description;

    UserRole(String userRole, String description) {
        this.userRole = userRole;
        this.description = description;
    }

    public String value() {
        return this.userRole;
    }

    /**
     * Scans the constants for an equal code. An unknown or null value matches nothing and throws a
     * RuntimeException instead of returning null.
     */
    public static UserRole fromValue(String value) {
        return Arrays.stream(values()).filter(s -> s.value().equals(value)).findAny()
                .orElseThrow(() -> new RuntimeException("购、销方类型错误."));
    }
}
