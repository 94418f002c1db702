/*
 * Request body holding two optional lists of invoice identifiers, InvoiceUnqiueInfo and
 * InvoiceOrigUnqiueInfo entries. A list left null is omitted from the serialized JSON, while an
 * empty list is still written out.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * QueryInvoicesByNoAndCodeToRequest:查询发票请求
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QueryInvoicesByNoAndCodeToRequest {

    private List<InvoiceUnqiueInfo> invoiceUnqiueInfo;
    private List<InvoiceOrigUnqiueInfo> invoiceOrigUnqiueInfo;

    public List<InvoiceUnqiueInfo> getInvoiceUnqiueInfo() {
        return invoiceUnqiueInfo;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to that list change this
     * request.
     */
    public void setInvoiceUnqiueInfo(List<InvoiceUnqiueInfo> invoiceUnqiueInfo) {
        this.invoiceUnqiueInfo = invoiceUnqiueInfo;
    }

    public List<InvoiceOrigUnqiueInfo> getInvoiceOrigUnqiueInfo() {
        return invoiceOrigUnqiueInfo;
    }

    public void setInvoiceOrigUnqiueInfo(List<InvoiceOrigUnqiueInfo> invoiceOrigUnqiueInfo) {
        this.invoiceOrigUnqiueInfo = invoiceOrigUnqiueInfo;
    }

}
