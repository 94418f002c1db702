/*
 * Levels of seller organization (tenant, company, organization), each with a string code matched
 * by ValueEnum lookups.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 销方组织类型
 */
public enum SellerOrgTypeEnum implements ValueEnum<String> {

    TENANT("tenant", "租户"),
    COMPANY("company", "公司"),
    ORGANIZATION("organization", "组织");

    private final String value;
    private final String description;

    SellerOrgTypeEnum(final String value, final String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
