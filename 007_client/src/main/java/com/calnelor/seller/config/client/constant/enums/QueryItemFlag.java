/*
 * Flags whether a query also loads detail items: YES is coded 1 and NO is coded 0.
 */
package com.calnelor.seller.config.client.constant.enums;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * 是否查询明细
 */
public enum QueryItemFlag implements ValueEnum<Integer> {

    /**查询明细*/
    YES(1, "查询明细"),
    /**不查询明细*/
    NO(0, "不查询明细");

    /**
     * YES is declared first but coded 1, so ordinal() cannot stand in for getValue().
     */
    private final Integer value;
    private final String desc;

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    QueryItemFlag(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
