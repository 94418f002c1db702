package com.calnelor.seller.invoice.repository.model;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_coordination_log.
 */
@Data
public class InvSellerInvoiceCoordinationLogEntity {
    private Long id;

    private Byte progressStatus;

    private Long trackMsgId;
}
