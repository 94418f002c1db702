/*
 * Outcome of an automatic issuing run, coded as the strings "0", "1" and "2". It is not a
 * ValueEnum, so getEnumByValue does not accept it.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 自动开票结果状态: 全部成功, 部分失败, 全部失败
 */
public enum AutoMakeFailStatus {

    ALL_SUC("0", "全部开具成功"),

    PART_FAIL("1", "部分开具失败"),

    ALL_FAIL("2", "全部开具失败");

    private final String status;

    private final String desc;

    AutoMakeFailStatus(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }
}
