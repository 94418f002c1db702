/*
 * Request body that carries a list of invoice update models, serialized to JSON through Jackson.
 */
package com.calnelor.seller.invoice.client.model;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Jackson leaves out the list entirely when it is null instead of writing a null field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class InvoiceUpdateExtRequest {

    private List<InvoiceExtUpdateModel> invoiceUpdateModels;

    public List<InvoiceExtUpdateModel> getInvoiceUpdateModels() {
        return invoiceUpdateModels;
    }

    public void setInvoiceUpdateModels(List<InvoiceExtUpdateModel> invoiceUpdateModels) {
        this.invoiceUpdateModels = invoiceUpdateModels;
    }
}
