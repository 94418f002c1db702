/*
 * Maps task status strings to numeric audit status codes, with DEFAULT (0) returned for any status
 * that matches no other constant.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * @Description: 发票状态标识匹配的状态
 */
public enum InvoiceAuditStatusEnum {
    DEFAULT(0, "未获取匹配的状态标识", ""),
    DONE(1, "已完成", "done"),
    TODO(2, "待办", "todo"),
    CANCEL(3, "取消", "cancel"),
    REJECT(4, "驳回", "reject");

    private Integer type;

    private String description;

    private String taskStatus;

    InvoiceAuditStatusEnum(Integer type, String description,String taskStatus) {
        this.type = type;
        this.description = description;
        this.taskStatus = taskStatus;
    }

    public Integer value() {
        return type;
    }

    /**
     * Calls equals on each constant's taskStatus, so a null argument matches nothing and yields 0.
     * Matching is case-sensitive: "reject" yields 4, but "REJECT" yields 0.
     */
    public static Integer getTaskStatus(String taskStatus) {
        return Arrays.stream(InvoiceAuditStatusEnum.values()).filter(con -> con.taskStatus.equals(taskStatus))
                .findFirst().orElse(DEFAULT).type;
    }

    /**
     * Instance getter that shares its name with the static lookup but returns this constant's own
     * status string.
     */
    public String getTaskStatus() {
        return taskStatus;
    }
}
