/*
 * Integer status of an invoice back-fill relation: 0 processing, 1 success, 2 failure, 9 deleted.
 * The codes skip 3 to 8, so a value such as 3 leaves getEnumByValue empty.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票回填关系的状态
 */
public enum BackFillRelationStatus implements ValueEnum<Integer> {

    PROCESSING(0, "处理中"),
    SUCCESS(1, "成功"),
    FAIL(2, "失败"),
    DELETED(9, "已删除");

    private final Integer value;

    private final String description;

    BackFillRelationStatus(Integer value, String description) {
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
