/*
 * Ways a smart-match field obtains its value, keyed by an Integer code; code 1 means the same
 * value as the blue invoice.
 */
package com.calnelor.seller.config.client.constant.smartmatch;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * 智能匹配取值方式
 */
public enum SmartMatchValueMode implements ValueEnum<Integer> {

    SAME_WITH_BLUE_INVOICE(1, "与蓝票一致");

    private final Integer value;
    private final String description;

    SmartMatchValueMode(final Integer value, final String description) {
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
