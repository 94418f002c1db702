/*
 * Request body holding one PDF invoice, which Jackson serializes under the JSON key "invoice".
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.calnelor.seller.invoice.client.model.pdf.AutoPdfInvoice;

import io.swagger.annotations.ApiModel;

@ApiModel(description = "PDF请求")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AutoGeneratePDF4Request {
    @JsonProperty("invoice")
    private AutoPdfInvoice invoice;

    public AutoPdfInvoice getInvoice() {
        return invoice;
    }

    public void setInvoice(AutoPdfInvoice invoice) {
        this.invoice = invoice;
    }

    @Override
    public String toString() {
        // A null invoice prints as "invoice=null" through string concatenation.
        return "AutoGeneratePDF4Request{" +
                "invoice=" + invoice +
                '}';
    }
}
