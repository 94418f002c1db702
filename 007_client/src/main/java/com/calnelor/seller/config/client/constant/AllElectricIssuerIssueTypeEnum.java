package com.calnelor.seller.config.client.constant;

/**
 * 数电开票人开票方式
 */
public enum AllElectricIssuerIssueTypeEnum implements ValueEnum<String> {

    NS("ns", "乐企"),
    DPPT("dppt", "电票平台");

    /**
     * The issue type as it is stored on an issuer (read directly by the issuer filter).
     */
    public final String type;
    private final String description;

    AllElectricIssuerIssueTypeEnum(final String value, final String description) {
        this.type = value;
        this.description = description;
    }

    @Override
    public String getValue() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
