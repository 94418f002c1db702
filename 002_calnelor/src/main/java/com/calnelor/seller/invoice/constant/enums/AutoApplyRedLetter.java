/*
 * Maps automatic red-letter application to a Boolean stored value: TRUE for APPLY, FALSE for
 * NOT_APPLY. ValueEnum.getEnumByValue finds the constant back from that Boolean.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 是否自动申请红字信息表/红字确认单
 */
public enum AutoApplyRedLetter implements ValueEnum<Boolean> {

    APPLY(Boolean.TRUE, "自动申请"),
    NOT_APPLY(Boolean.FALSE, "不自动申请");

    private final Boolean value;

    private final String description;

    AutoApplyRedLetter(Boolean value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
