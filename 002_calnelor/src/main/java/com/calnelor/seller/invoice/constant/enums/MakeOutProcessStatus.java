/*
 * Issuing process statuses keyed by integer status, with a lookup from the status's text form.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

/**
 * 开票流程状态
 */
public enum MakeOutProcessStatus {

    PROCESS(0,"开具中"),
    SUCCESS(1,"成功"),
    FAIL(2,"失败"),
    HANDLED(3,"失败已处理");

    private final Integer status;

    private final String desc;

    MakeOutProcessStatus(Integer status, String desc){
        this.status = status;
        this.desc = desc;
    }

    public Integer value(){
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Compares the string against each status's decimal text, so "2" gives FAIL, while "02", " 2"
     * or null throw RuntimeException.
     */
    public static MakeOutProcessStatus fromValue(String value) {
        return Arrays.stream(MakeOutProcessStatus.values()).filter(s -> s.value().toString().equals(value)).findAny().orElseThrow(()->new RuntimeException("错误的类型"));
    }
}
