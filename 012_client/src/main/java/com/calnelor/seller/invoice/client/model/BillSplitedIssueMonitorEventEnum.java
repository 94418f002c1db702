/*
 * Names each monitored step of splitting a bill into invoices and issuing them, from the split
 * request through red confirmation, terminal query and issuing to the layout file result. Each
 * constant pairs a lowercase code with a readable description, and from() maps a stored code back
 * to its constant.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.stream.Stream;

/**
 * 单据发票拆分开票状态监控事件枚举 在扩展的时候请添加至该类中
 */
public enum BillSplitedIssueMonitorEventEnum {
    BILL_SPLIT_REQUEST_TO_MIDDLE("bill_split_request_to_middle","单据向中台发起拆票请求事件"),
    BILL_SPLIT_RESPONSE_FROM_MIDDLE("bill_split_response_from_middle","中台返回拆票结果事件"),
    RED_CONFIRMATION_APPLY_REQUEST_TO_TAX("red_confirmation_apply_request_to_tax", "红字确认单申请请求到税件事件"),
    RED_CONFIRMATION_APPLY_RESONSE_FROM_TAX("red_confirmation_apply_response_from_tax", "红字确认单申请请求到税件"),
    TERMINAL_QUERY_REQUEST_TO_TAX("terminal_query_request_to_tax", "发起终端查询请求到税件事件"),
    TERMINAL_QUERY_RESPONSE_FROM_TAX("terminal_query_response_from_tax", "税件返回终端查询结果事件"),
    INVOICE_ISSUE_REQUEST_TO_TAX("invoice_issue_request_to_tax", "发起开具请求到税件事件"),
    /**
     * The code uses "result" rather than "response", so from() only matches this constant for
     * "invoice_issue_result_from_tax"; the same holds for the PDF event below.
     */
    INVOICE_ISSUE_RESPONSE_FROM_TAX("invoice_issue_result_from_tax", "税件返回开具结果事件"),
    INVOICE_ISSUE_PDF_RESPONSE_FROM_TAX("invoice_issue_pdf_result_from_tax", "税件返回版式文件结果事件");

    private final String code;
    private final String description;

    BillSplitedIssueMonitorEventEnum(String code,String desc){
        this.code = code;
        description = desc;
    }

    public String value(){
        return code;
    }

    public String description(){
        return description;
    }

    /**
     * Walks the constants in declaration order and compares codes with equals; an unknown or null
     * value matches none and yields null.
     */
    public static BillSplitedIssueMonitorEventEnum from(String value){
        return Stream.of(BillSplitedIssueMonitorEventEnum.values())
                .filter(r -> r.value().equals(value))
                .findFirst().orElse(null);
    }
}
