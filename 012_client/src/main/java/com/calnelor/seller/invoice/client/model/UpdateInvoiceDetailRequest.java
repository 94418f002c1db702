/*
 * Wraps a list of invoice items sent to update invoice details.
 */
package com.calnelor.seller.invoice.client.model;

import java.util.List;

import lombok.Data;

@Data
public class UpdateInvoiceDetailRequest {

    /**
    * 更新发票明细的参数
    */
    private List<InvoiceItem> invoiceDetails;
}
