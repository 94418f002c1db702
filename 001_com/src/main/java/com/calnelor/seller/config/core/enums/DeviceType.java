/*
 * Two device kinds keyed by a string value, each also carrying a description and a separate type
 * string. getValue and getType therefore return different identifiers for the same device: SERVER
 * gives "server" and "invoice_server".
 */
package com.calnelor.seller.config.core.enums;

/**
 * @description: 设备类型
 */
public enum DeviceType implements ValueEnum<String> {

    PLATE("plate", "单盘","invoice_helper"),
    SERVER("server", "服务器","invoice_server");

    private final String value;
    private final String description;
    private final String type;

    DeviceType(final String value, final String description, final String type) {
        this.value = value;
        this.description = description;
        this.type = type;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }
}
