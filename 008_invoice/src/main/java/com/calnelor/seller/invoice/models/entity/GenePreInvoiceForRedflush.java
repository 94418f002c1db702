/*
 * Holds a list of red pre-invoice bundles and one blue bundle, as public fields that also get
 * Lombok accessors.
 */
package com.calnelor.seller.invoice.models.entity;

import lombok.Data;

import java.util.List;

@Data
public class GenePreInvoiceForRedflush {
    public List<GenePreInvoiceAndItemsForInvoiceOperate> redPreInvoices;
    public GenePreInvoiceAndItemsForInvoiceOperate bluePreInvoice;
}
