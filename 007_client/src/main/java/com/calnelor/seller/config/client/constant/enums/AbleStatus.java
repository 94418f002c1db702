/*
 * Maps the on/off switch to integer codes with Chinese labels: UNABLE is 0 and ENABLE is 1.
 */
package com.calnelor.seller.config.client.constant.enums;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * 启用状态
 */
public enum AbleStatus implements ValueEnum<Integer> {

    UNABLE(0, "禁用"),
    ENABLE(1, "启用");


    private final Integer value;
    private final String desc;

    /**
     * Returns the stored code, 0 for UNABLE and 1 for ENABLE.
     */
    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }


    AbleStatus(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
