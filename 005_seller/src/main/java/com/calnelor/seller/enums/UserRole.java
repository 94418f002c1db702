/*
 * Names seller and purchaser with the Integer codes 1 and 2, and resolves a constant either from
 * that code or from its constant name.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum  UserRole {
    SELLER(1, "销方"),
    PURCHASER(2, "购方");

    private final Integer userRole;
    private final String desc;

    UserRole(Integer userRole, String desc) {
        this.userRole = userRole;
        this.desc = desc;
    }

    public Integer value() {
        return userRole;
    }

    public String getDesc(){
        return desc;
    }

    /**
     * Uses equals, so null and unknown codes both throw a RuntimeException; fromValue(2) gives
     * PURCHASER.
     */
    public static UserRole fromValue(Integer value) {
        return Arrays.stream(UserRole.values()).filter(s-> s.value().equals(value)).findAny().orElseThrow(()-> new RuntimeException("错误的类型"));
    }

    /**
     * Compares against name() ignoring case, so "seller" gives SELLER; null or other text throws
     * IllegalArgumentException carrying the input.
     */
    public static UserRole fromNameIgnoreCase(String name) {
        for (UserRole userRole : UserRole.values()) {
            if (userRole.name().equalsIgnoreCase(name)) {
                return userRole;
            }
        }

        throw new IllegalArgumentException(String.format("name = [%s] is invalid", name));
    }
}
