/*
 * Plain mutable holder for three strings, a confirm type and the next invoice code and number,
 * with no validation; it has no @JsonProperty, so any Jackson mapping uses the bean property names
 * taken from its getters and setters.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout;

public class RestNextConfirm {

    private String confirmType;
    private String nextInvoiceCode;
    private String nextInvoiceNo;

    public String getConfirmType() {
        return confirmType;
    }

    public void setConfirmType(String confirmType) {
        this.confirmType = confirmType;
    }

    public String getNextInvoiceCode() {
        return nextInvoiceCode;
    }

    public void setNextInvoiceCode(String nextInvoiceCode) {
        this.nextInvoiceCode = nextInvoiceCode;
    }

    public String getNextInvoiceNo() {
        return nextInvoiceNo;
    }

    public void setNextInvoiceNo(String nextInvoiceNo) {
        this.nextInvoiceNo = nextInvoiceNo;
    }
}
