/*
 * Request body for PDF generation that wraps a single RestInvoiceInfo. Jackson writes it under the
 * JSON key "invoiceInfo".
 */
package com.calnelor.seller.invoice.service.proxy.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.service.proxy.model.makeout.RestInvoiceInfo;

public class RestGeneratePDF4Request {

    /**
     * This field is null until setInvoiceInfo is called, because the no-argument constructor
     * leaves it unset.
     */
    @JsonProperty("invoiceInfo")
    private RestInvoiceInfo invoiceInfo;

    public RestGeneratePDF4Request() {
    }

    public RestInvoiceInfo getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(RestInvoiceInfo invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    @Override
    public String toString() {
        return "RestGeneratePDF4Request{" +
                "invoiceInfo=" + invoiceInfo +
                '}';
    }
}
