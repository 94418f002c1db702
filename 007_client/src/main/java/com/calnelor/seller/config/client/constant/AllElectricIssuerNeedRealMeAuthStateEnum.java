/*
 * Filter choices for issuers' real-person authentication state. Code 0 keeps every issuer and code
 * 1 keeps only those needing it; ValueEnum lookups match these Integer codes.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 数电开票人实人认证状态筛选
 */
public enum AllElectricIssuerNeedRealMeAuthStateEnum implements ValueEnum<Integer> {

    ALL(0, "全部"),
    REAL_ME_AUTH(1, "需要实人认证");

    private final Integer value;
    private final String description;

    AllElectricIssuerNeedRealMeAuthStateEnum(final Integer value, final String description) {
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
