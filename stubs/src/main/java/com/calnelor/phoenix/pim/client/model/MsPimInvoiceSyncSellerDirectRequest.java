/*
 * Stand-in for MsPimInvoiceSyncSellerDirectRequest of the purchaser invoice management (pim) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.pim.client.model;

import java.util.List;
import lombok.Data;

@Data
public class MsPimInvoiceSyncSellerDirectRequest {
    private Long msgId;
    private MsPimInvoiceSyncSellerDirectMain invoiceMain;
    private List<MsPimInvoiceSyncDetail> invoiceDetails;
    public MsPimInvoiceSyncSellerDirectRequest msgId(Long msgId) { this.msgId = msgId; return this; }
}
