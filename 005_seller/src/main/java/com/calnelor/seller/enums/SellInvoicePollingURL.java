/*
 * Maps each invoice operation to the path polled for its result, plus a description, and finds the
 * operation from a path.
 */
package com.calnelor.seller.enums;

import java.util.Arrays;

/**
 * PRINT_SELL_LIST, SEND_SELL_LIST_PDF and SEND_INVOICE_PDF share one path, so a path alone cannot
 * tell these three apart.
 */
public enum  SellInvoicePollingURL {
    /**
     * 发票通用打印.
     **/
    BASE_INVOICE_PRINT("/api/v1/invoice/invoice/pollingBasePrintInvoiceResult", "发票通用打印"),
    /**
     * 发票打印(销货清单).
     **/
    INVOICE_PRINT("/api/v1/invoice/invoice/pollingPrintInvoiceResult", "发票（销货清单）打印"),
    /**
     * 红冲发票.
     **/
    RED_FLUSH_INVOICE("/api/v1/invoice/invoice/pollingRedFlushInvoiceResult", "红冲发票"),
    /**
     * 发票作废.
     **/
    ABANDON_INVOICE("/api/v1/invoice/invoice/pollingAbandonInvoiceResult", "发票作废"),
    /**
     * 打印销货清单.
     **/
    PRINT_SELL_LIST("/api/v1/invoice/invoice/pollingPrintSaleListResult", "打印销货清单"),
    /**
     * 推送电子销货清单PDF.
     **/
    SEND_SELL_LIST_PDF("/api/v1/invoice/invoice/pollingPrintSaleListResult", "推送电子销货清单PDF"),
    /**
     * 推送电子发票（销货清单）PDF.
     **/
    SEND_INVOICE_PDF("/api/v1/invoice/invoice/pollingPrintSaleListResult", "推送电子发票（销货清单）PDF");


    private final String pollURL;

    private final String desc;

    SellInvoicePollingURL(String pollURL, String desc) {
        this.pollURL = pollURL;
        this.desc = desc;
    }

    public String value() {
        return pollURL;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Matches the whole path with equals; for the shared path findAny may return any one of the
     * three constants that carry it, and an unknown or null path throws a RuntimeException.
     */
    public static SellInvoicePollingURL fromValue(String value) {
        return Arrays.stream(SellInvoicePollingURL.values()).filter(s -> s.value().equals(value)).findAny().orElseThrow(() -> new RuntimeException("错误的类型"));
    }

}
