package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_sync_log.
 */
@Data
public class InvSellerInvoiceSyncLogEntity {
    private Long id;
}
