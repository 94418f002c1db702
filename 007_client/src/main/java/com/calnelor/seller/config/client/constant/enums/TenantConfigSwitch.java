/*
 * Switch that picks how configuration is matched: per tenant when ENABLE (1), or by tax number or
 * code when UNABLE (0).
 */
package com.calnelor.seller.config.client.constant.enums;

import com.calnelor.seller.config.client.constant.ValueEnum;

/**
 * 租户配置开关，配置依赖租户
 * 关闭（0）：按税号/编号适配
 * 开启（1），按租户适配
 */
public enum TenantConfigSwitch implements ValueEnum<Integer> {

    /**关闭,按税号/编号适配*/
    UNABLE(0, "关闭(按税号/编号适配)"),
    /**开启，按租户适配*/
    ENABLE(1, "开启(按租户适配)");


    /**
     * This is the code returned by getValue. Here 0 selects tax-number or code matching.
     */
    private final Integer value;
    private final String desc;

    public Integer getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }


    TenantConfigSwitch(final Integer value, final String desc) {
        this.value = value;
        this.desc = desc;
    }
}
