/*
 * Handling states keyed by the string codes "1" to "5" with descriptions; fromValue resolves a
 * state from its code.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

public enum InvoiceHandleStatus {
    NORMAL("1", "正常"),
    ERP_SEND_BACK("2", "业务系统退回"),
    ERP_RED("3", "业务系统红冲"),
    ERP_ABANDON("4", "业务系统作废"),
    PURCHASER_SEND_BACK("5", "进项退回");

    private final String status;

    private final String desc;

    InvoiceHandleStatus(String status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public String value() {
        return status;
    }


    public String getDesc() {
        return desc;
    }

    /**
     * Exact string match, e.g. "5" gives PURCHASER_SEND_BACK. Null or any unknown code throws
     * RuntimeException.
     */
    public static InvoiceHandleStatus fromValue(String value) {
        return Arrays.stream(InvoiceHandleStatus.values()).filter(s -> s.value().equals(value)).findAny()
                .orElseThrow(() -> new RuntimeException("错误的类型"));

    }
}
