/*
 * Lists the ways an invoice can be entered, each with a string code, and decides which of them
 * allow download-and-send.
 */
package com.calnelor.seller.invoice.constant.enums;

/**
 * 发票录入的方式
 */
public enum InvoiceFrom {
    PLAT_PHONIEX_FROM("0", "发票管理平台"),
    PLAT_ANT_FROM("1", "供应商协同平台"),
    INVOICE_MANAGER_SELLER("2", "发票管家"),
    PHOENIX_AND_ANT("3", "4.0和协同平台共有"),
    PHOENIX_MERGE_ANT("4","销协融合");

    private final String value;
    private final String description;

    InvoiceFrom(String value, String description) {
        this.value = value;
        this.description = description;
    }

    public String value() {
        return value;
    }

    public String getDescription(){
        return description;
    }

    /**
     * Returns true only for "0" (PLAT_PHONIEX_FROM) and "2" (INVOICE_MANAGER_SELLER). Because
     * equals is called on the constant's code, a null fromType just returns false.
     */
    public static boolean supportDownloadAndSend(String fromType){
        return PLAT_PHONIEX_FROM.value.equals(fromType)
                || INVOICE_MANAGER_SELLER.value.equals(fromType);
    }
}
