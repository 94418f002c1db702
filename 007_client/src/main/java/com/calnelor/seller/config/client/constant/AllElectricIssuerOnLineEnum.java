/*
 * Filter choices for issuer online state. Code 0 lists every issuer and code 1 only online ones;
 * ValueEnum lookups match the Integer code, not the description.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 数电开票人在线状态筛选
 */
public enum AllElectricIssuerOnLineEnum implements ValueEnum<Integer> {

    ALL(0, "全部"),
    ON_LINE(1, "在线");

    private final Integer value;
    private final String description;

    AllElectricIssuerOnLineEnum(final Integer value, final String description) {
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
