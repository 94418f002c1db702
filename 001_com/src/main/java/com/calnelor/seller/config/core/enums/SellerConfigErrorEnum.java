/*
 * Error codes for device lookup failures, each a string value with a Chinese message; the value is
 * exposed through ValueEnum and the message through getDescription.
 */
package com.calnelor.seller.config.core.enums;

public enum SellerConfigErrorEnum implements ValueEnum<String> {

    DEVICE0000("device0000", "获取设备失败"),
    DEVICE0001("device0001", "未找到设备"),
    DEVICE0002("device0002", "查找到多个设备"),
    /**
     * The comma before the semicolon is legal Java and lets a new code be appended without editing
     * this entry.
     */
    DEVICE0003("device0003", "未知设备类型"),;

    private final String value;
    private final String description;

    SellerConfigErrorEnum(final String value, final String description) {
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
