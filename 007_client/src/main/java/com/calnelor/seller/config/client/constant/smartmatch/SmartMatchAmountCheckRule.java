/*
 * Chooses how smart-match checks amounts. Code 0 compares the amount for the pricing mode, and
 * code 1 requires the tax-inclusive, tax-exclusive and tax amounts to agree.
 */
package com.calnelor.seller.config.client.constant.smartmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * QSM 规则校验 - 金额规则（0 - 价格方式金额一致, 1 - 含税金额/不含税金额/税额完全一致）
 */
public enum SmartMatchAmountCheckRule implements ValueEnum<Integer> {

    PRICING_AMOUNT_SAME(0, "价格方式金额一致"),
    THREE_AMOUNT_SAME(1, "含税金额/不含税金额/税额完全一致");

    private final Integer value;
    /**
     * Read through getDescription, not the getDesc used by the status enums.
     */
    private final String description;

    SmartMatchAmountCheckRule(Integer value, String description) {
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
