/*
 * Unit-price modes keyed by an Integer code; fromValue maps a primitive int back to its constant.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 单价方式
 */
public enum PriceMethodTypeEnum implements ValueEnum<Integer> {

    WITHOUT_PRICE(0, "不含税");

    private final Integer value;
    private final String description;

    PriceMethodTypeEnum(final Integer value, final String description) {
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

    /**
     * 按值取单价方式，没有匹配时为 null
     */
    public static PriceMethodTypeEnum fromValue(final int value) {
        for (PriceMethodTypeEnum type : values()) {
            // The Integer field is unboxed, so values compare numerically. Example: fromValue(0)
            // gives WITHOUT_PRICE, while fromValue(1) finds nothing and returns null.
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
