/*
 * Maps each config kind to a numeric configType, an objCode and an invoice type. The three split
 * entries share type 1 and invoiceSplitConfig and differ only by invoiceType. The remaining
 * entries leave invoiceType empty.
 */
package com.calnelor.seller.config.common;

public enum  ConfigTypeEnum {

    INVOICE_SPLIT_CE_CONFIG(1, "invoiceSplitConfig","ce"),
    INVOICE_SPLIT_S_CONFIG(1, "invoiceSplitConfig","s"),
    INVOICE_SPLIT_C_CONFIG(1, "invoiceSplitConfig","c"),
    BILL_MERGE_CONFIG(2, "billMergeSplitConfig", ""),
    INVOICE_INFO_CONFIG(3,"invoiceInfoConfig", ""),
    INVOICE_MEMBER_CONFIG(4,"invoiceMemberInfoConfig", ""),
    PAGE_PROCESS_CONFIG(5, "pageProcssConfig", "");

    private Integer configType;
    private String objCode;
    private String invoiceType;

    ConfigTypeEnum(Integer configType, String objCode, String invoiceType) {
        this.configType = configType;
        this.objCode = objCode;
        this.invoiceType = invoiceType;
    }

    public Integer getConfigType() {
        return configType;
    }

    /**
     * Setters change the shared enum constant, so any new value is seen by every user in the same
     * JVM.
     */
    public void setConfigType(Integer configType) {
        this.configType = configType;
    }

    public String getObjCode() {
        return objCode;
    }

    public void setObjCode(String objCode) {
        this.objCode = objCode;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }
}
