/*
 * Handling state of an issue record, stored as 0, 1 or 2. DEFAULT 0 means nothing needs handling,
 * so only 1 marks a record still waiting.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 开票记录的处理状态
 */
public enum IssueRecordHandleStatus implements ValueEnum<Integer> {

    DEFAULT(0, "无需处理"),
    WAIT_FOR_HANDLE(1, "待处理"),
    HANDLED(2, "已处理");

    private final Integer value;

    private final String description;

    IssueRecordHandleStatus(Integer value, String description) {
        this.value = value;
        this.description = description;
    }

    @Override
    public Integer getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }
}
