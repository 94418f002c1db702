/*
 * Two-state flag whose codes 0 and 1 say whether rules are configured; getValue boxes the public
 * code field so ValueEnum callers receive an Integer.
 */
package com.calnelor.seller.config.core.enums;

public enum  AliRulesIsConfigEnum implements ValueEnum<Integer> {

    //未配置
    NOT_CONFIGURED(0, "未配置"),

    //已配置
    CONFIGURED(1, "已配置");

    public final int code;

    public final String desc;

    @Override
    public Integer getValue() {
        return code;
    }

    AliRulesIsConfigEnum(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
