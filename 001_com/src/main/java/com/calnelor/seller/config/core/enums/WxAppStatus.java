/*
 * Authorization state of an app, 1 for authorized and 2 for cancelled; getValue boxes the public
 * int code for ValueEnum.
 */
package com.calnelor.seller.config.core.enums;

public enum WxAppStatus implements ValueEnum<Integer> {

    AUTHORIZED (1,"已授权"),
    UNAUTHORIZED (2,"取消授权");
    public final int code;
    public final String desc;

    @Override
    public Integer getValue() {
        return code;
    }

    WxAppStatus(final int code, final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
