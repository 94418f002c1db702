/*
 * Gives the two app kinds the integer codes 1 and 2, which getValue returns boxed; code and desc
 * are also public final fields that can be read directly.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 公众号类型 ：服务号，小程序等
 *
 */
public enum WxAppType implements ValueEnum<Integer> {

    FUWU(1, "服务号"),
    MINI(2, "小程序");

    public final int code;

    public final String desc;

    @Override
    public Integer getValue() {
        return code;
    }

    WxAppType(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
