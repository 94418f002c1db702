/*
 * App type with codes 1 and 2, each holding a display text; getValue boxes the integer code for
 * use through ValueEnum.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 阿里小程序/生活号类型
 */
public enum AlipayAppType implements ValueEnum<Integer> {

    //生活号
    FUWU(1, "生活号"),
    MINI(2, "小程序");

    public final int code;
    public final String desc;

    @Override
    public Integer getValue() {
        return this.code;
    }

    AlipayAppType(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }

}
