/*
 * Lists three registration states, each pairing a fixed integer code, 0 to 2, with a display text;
 * getValue hands the code to ValueEnum callers as a boxed Integer.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 阿里侧注册状态
 */
public enum  AliRegisterStatusEnum implements ValueEnum<Integer> {

    //未入住
    UN_REGISTERED(0, "未入住"),

    //税控方式入住
    SK_REGISTERED(1, "税控方式入住"),

    //全电方式入住
    QD_REGISTERED(2, "全电方式入住");

    public final int code;

    public final String desc;

    /**
     * Boxes the public int field, so callers always get a non-null Integer.
     */
    @Override
    public Integer getValue() {
        return code;
    }

    AliRegisterStatusEnum(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
