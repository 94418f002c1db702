/*
 * Integer state of the link between an invoice and a business bill: DEFAULT 0 means not linked
 * yet, then 1 linked and 2 failed. A null or other value finds no constant.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票与业务单的关联状态
 */
public enum InvoiceAssociateStatus implements ValueEnum<Integer> {

    DEFAULT(0, "未关联"),
    SUCCESS_ASSOCIATE(1, "关联成功"),
    FAIL_ASSOCIATE(2, "关联失败");

    private final Integer value;

    private final String description;

    InvoiceAssociateStatus(Integer value, String description) {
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
