/*
 * Record status codes for data rows: NORMAL is 1 and DELETE is 0, each with a description.
 */
package com.calnelor.seller.config.client.constant;

/**
 * 数据状态
 */
public enum StatusEnum {

    NORMAL(1, "正常"),
    /**
     * Codes run opposite to ordinals (NORMAL has ordinal 0 and code 1), so store getStatus(),
     * never ordinal().
     */
    DELETE(0, "删除");

    private final Integer status;
    private final String statusDesc;

    StatusEnum(final Integer status, final String statusDesc) {
        this.status = status;
        this.statusDesc = statusDesc;
    }

    public Integer getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }
}
