/*
 * Pairs the two base-information actions, confirm (0) and update (1), with their Chinese
 * descriptions through value() and description().
 */
package com.calnelor.seller.enums;

/**
 * 基础信息常量.
 */
public enum BaseConfirmEnum {
    UPDATE(Integer.valueOf(1), "修改"),
    CONFIRM(Integer.valueOf(0), "确认");

    private final Integer type;
    private final String description;

    private BaseConfirmEnum(Integer type, String desc){
        this.type = type;
        this.description = desc;
    }

    public Integer value(){
        return type;
    }

    public String description() {
        return description;
    }
}
