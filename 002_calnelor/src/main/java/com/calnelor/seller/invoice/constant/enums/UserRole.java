/*
 * Defines the seller and purchaser roles with numeric codes and Chinese descriptions, and resolves
 * a role from its code or from its constant name.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 角色.
 */
public enum UserRole {
    // 销方
    SELLER(1, "销方"),
    // 购方
    PURCHASER(2, "购方");

    private final Integer userRole;

    private final String desc;

    UserRole(Integer userRole, String desc) {
        this.userRole = userRole;
        this.desc = desc;
    }

    public Integer value() {
        return this.userRole;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares with equals, so a null or unmatched code throws RuntimeException rather than
     * returning null.
     */
    public static UserRole fromValue(Integer value) {
        return Arrays.stream(UserRole.values()).
                filter(s -> s.value().equals(value)).
                findAny().orElseThrow(() -> {
            return new RuntimeException("错误的类型");
        });
    }

    /**
     * Matches constant names case-insensitively, so "seller" gives SELLER; a null or unknown name
     * throws IllegalArgumentException.
     */
    public static UserRole fromNameIgnoreCase(String name) {
        for (UserRole userRole : UserRole.values()
        ) {
            if (userRole.name().equalsIgnoreCase(name)) {
                return userRole;
            }
        }
        throw new IllegalArgumentException(String.format("name = [%s] is invalid", name));
    }
}
