/*
 * Holds the allowed values of the arFindGoodsPriority system setting, each a string code with a
 * description, looked up through ValueEnum.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 销项业务单查找商品的优先级（系统配置项 arFindGoodsPriority 的取值）
 */
public enum ArFindGoodsPriority implements ValueEnum<String> {
    /**
     * No constants are declared, so getEnumByValue on this type returns empty and isValid is false
     * for every value.
     */
    ;

    private final String value;
    private final String description;

    ArFindGoodsPriority(final String value, final String description) {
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
