/*
 * Buyer kind stored as 1 person, 2 individual business, 3 enterprise. No constant holds 0, so a
 * value of 0 or null leaves getEnumByValue empty.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 购方类型: 1 个人, 2 个体户, 3 企业
 */
public enum PurchaserTypeEnum implements ValueEnum<Integer> {

    PERSON(1, "个人"),
    INDIVIDUAL_BUSINESS(2, "个体户"),
    ENTERPRISE(3, "企业");

    private final Integer value;

    private final String description;

    PurchaserTypeEnum(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
