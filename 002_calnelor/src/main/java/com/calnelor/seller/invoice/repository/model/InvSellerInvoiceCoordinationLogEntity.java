/*
 * Holds the key columns of one coordination log row; the request and response text sit in the
 * WithBLOBs subclass.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_coordination_log.
 */
@Data
public class InvSellerInvoiceCoordinationLogEntity extends BaseEntity {
    private Long id;

    private Byte progressStatus;

    private Long trackMsgId;
}
