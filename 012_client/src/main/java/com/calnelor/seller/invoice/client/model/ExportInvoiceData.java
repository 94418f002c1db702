/*
 * Serializable holder bundling a list of seller invoice records with a list of invoice items.
 */
package com.calnelor.seller.invoice.client.model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ExportInvoiceData implements Serializable {
    private List<SellerInvoiceInfo> sellerInvoiceInfos;
    private List<InvoiceItem> invoiceItems;
}
