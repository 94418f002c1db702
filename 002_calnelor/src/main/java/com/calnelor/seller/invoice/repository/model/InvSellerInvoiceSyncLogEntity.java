package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_sync_log.
 */
@Data
public class InvSellerInvoiceSyncLogEntity {
    private Long id;

    private Date createTime;
}
