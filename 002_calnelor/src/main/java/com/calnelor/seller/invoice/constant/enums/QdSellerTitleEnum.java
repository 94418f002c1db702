/*
 * Where the seller title comes from: 0 takes it from the configuration, 1 from the business bill.
 * The constant is found back from its Integer with getEnumByValue.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 全电销方抬头取值
 */
public enum QdSellerTitleEnum implements ValueEnum<Integer> {

    CONFIG_TITLE(0, "取配置抬头"),
    BILL_TITLE(1, "取业务单抬头");

    private final Integer value;

    private final String description;

    QdSellerTitleEnum(Integer value, String description) {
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
