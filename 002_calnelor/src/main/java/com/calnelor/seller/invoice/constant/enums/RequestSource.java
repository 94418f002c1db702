/*
 * Request source whose stored value equals the constant's own name.
 * getEnumByValue(RequestSource.class, "COOPERATE") and valueOf("COOPERATE") therefore return the
 * same constant.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 请求来源
 */
public enum RequestSource implements ValueEnum<String> {

    COOPERATE("COOPERATE", "协同"),
    QIAN_NIU("QIAN_NIU", "千牛");

    private final String value;

    private final String description;

    RequestSource(String value, String description) {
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
