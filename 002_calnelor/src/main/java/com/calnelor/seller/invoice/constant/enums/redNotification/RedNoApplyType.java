/*
 * Who applies for red-letter information, and how: 0 the buyer with tax already deducted, 1 the
 * buyer without deduction, 2 the seller. getEnumByValue maps a stored 0 to 2 back to its constant.
 */
package com.calnelor.seller.invoice.constant.enums.redNotification;

import com.calnelor.seller.invoice.constant.enums.ValueEnum;

/**
 * 红字信息申请类型
 */
public enum RedNoApplyType implements ValueEnum<Integer> {

    PURCHASER_APPLY_WITH_DEDUCTION(0, "购方申请已抵扣"),
    PURCHASER_APPLY_WITHOUT_DEDUCTION(1, "购方申请未抵扣"),
    SELLER_APPLY(2, "销方申请");

    private final Integer value;

    private final String description;

    RedNoApplyType(Integer value, String description) {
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
