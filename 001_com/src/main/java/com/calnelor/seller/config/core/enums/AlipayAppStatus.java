/*
 * Authorization state of an app, coded 1 and 2 with no zero state, each with a display text;
 * getValue returns the code boxed as Integer for ValueEnum use.
 */
package com.calnelor.seller.config.core.enums;

/**
 * 阿里小程序/生活号状态
 */
public enum AlipayAppStatus implements ValueEnum<Integer> {
    
    AUTHORIZED(1, "已授权"),
    UNAUTHORIZED(2,"取消授权");
    
    public final int code;
    
    public final String desc;
    
    @Override
    public Integer getValue() {
        return this.code;
    }
    
    AlipayAppStatus(final int code,final String desc) {
        this.code = code;
        this.desc = desc;
    }
}
