/*
 * Fixes the two allowed business bill type strings, AR and AP, and offers a check for raw input
 * against them.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 全局设置 - 业务单类型
 */
public enum BusinessBillType {
    AR("AR"),
    AP("AP");

    private final String type;

    BusinessBillType(String type) {
        this.type = type;
    }

    public String value() {
        return type;
    }

    /**
     * Matching is exact and case-sensitive: "ar" or null yields false, because equals runs on the
     * constant's string.
     */
    public static boolean validate(String businessBillType) {
        return BusinessBillType.AR.value().equals(businessBillType) || BusinessBillType.AP.value().equals(businessBillType);
    }
}
