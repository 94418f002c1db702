/*
 * Plain holder that pairs a pre-invoice id with a sales bill id, with Lombok generating accessors,
 * equality and toString.
 */
package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

@Data
public class PreInvoiceIdSalesbillIdInfo {
    private Long preInvoiceId;
    private Long salesbillId;

    public PreInvoiceIdSalesbillIdInfo(final Long preInvoiceId, final Long salesbillId) {
        this.preInvoiceId = preInvoiceId;
        this.salesbillId = salesbillId;
    }

    public PreInvoiceIdSalesbillIdInfo() {
    }
}
