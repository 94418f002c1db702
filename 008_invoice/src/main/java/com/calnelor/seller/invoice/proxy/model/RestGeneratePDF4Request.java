/*
 * Wraps a single RestInvoiceInfo that Jackson reads and writes under the JSON key invoiceInfo,
 * with plain accessors and no other state.
 */
package com.calnelor.seller.invoice.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.proxy.model.makeout.RestInvoiceInfo;

public class RestGeneratePDF4Request {
    @JsonProperty("invoiceInfo")
    private RestInvoiceInfo invoiceInfo;

    public RestInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(RestInvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    /**
     * The nested object is printed through its own toString, so log text depends on
     * RestInvoiceInfo; a null field prints as null.
     */
    @Override
    public String toString() {
        return "RestGeneratePDF4Request{" +
                "invoiceInfo=" + invoiceInfo +
                '}';
    }
}
