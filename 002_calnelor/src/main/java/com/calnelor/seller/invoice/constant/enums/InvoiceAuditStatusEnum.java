/*
 * Maps audit task status strings to Integer status codes, and uses DEFAULT (type 0) as the
 * fallback for any string it cannot match.
 */
package com.calnelor.seller.invoice.constant.enums;

import java.util.Arrays;

public enum InvoiceAuditStatusEnum {
    DEFAULT(0, "未获取匹配的状态标识", ""),
    DONE(1, "已完成", "done"),
    TODO(2, "待办", "todo"),
    CANCEL(3, "取消", "cancel"),
    REJECT(4, "驳回", "reject");

    private Integer type;
    private String description;
    private String taskStatus;

    InvoiceAuditStatusEnum(Integer type, String description, String taskStatus) {
        this.type = type;
        this.description = description;
        this.taskStatus = taskStatus;
    }

    public Integer value() {
        return type;
    }

    /**
     * Scans the constants in declaration order for an exact taskStatus match. Null, "" and any
     * unknown string such as "DONE" all resolve to DEFAULT and return 0.
     */
    public static Integer getTaskStatus(String taskStatus) {
        InvoiceAuditStatusEnum invoiceStatusEnum = Arrays.stream(values())
                .filter(con -> con.taskStatus.equals(taskStatus)).findFirst().orElse(DEFAULT);
        return invoiceStatusEnum.type;
    }

    public String getTaskStatus() {
        return taskStatus;
    }


}
