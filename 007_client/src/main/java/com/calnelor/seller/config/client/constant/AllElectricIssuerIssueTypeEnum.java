package com.calnelor.seller.config.client.constant;

/**
 * 数电开票人开票方式
 */
public enum AllElectricIssuerIssueTypeEnum implements ValueEnum<String> {

    NS("ns", "乐企"),
    DPPT("dppt", "电票平台");

    private final String value;
    private final String description;

    AllElectricIssuerIssueTypeEnum(final String value, final String description) {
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
