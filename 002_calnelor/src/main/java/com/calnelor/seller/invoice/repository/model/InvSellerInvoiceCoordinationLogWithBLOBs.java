/*
 * Extends a coordination log row with its request and response content columns. Because callSuper
 * is true, equals and hashCode also compare the parent's id, progressStatus and trackMsgId.
 */
package com.calnelor.seller.invoice.repository.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Row of table inv_seller_invoice_coordination_log (the BLOB columns).
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class InvSellerInvoiceCoordinationLogWithBLOBs extends InvSellerInvoiceCoordinationLogEntity {
    private String reqContent;

    private String resContent;
}
