package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * One invoice id to write back onto the original sales details of a pre-invoice.
 */
@Data
public class InvSellerPreOriginalSalesDetailUpdate {
    private Long invoiceId;

    private Long preInvoiceId;

    private String salesbillId;

    private String salesbillNo;

    private String systemOrig;
}
