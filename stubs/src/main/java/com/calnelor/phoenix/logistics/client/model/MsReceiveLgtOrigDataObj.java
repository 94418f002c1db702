/*
 * Stand-in for MsReceiveLgtOrigDataObj of the logistics service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.logistics.client.model;

import lombok.Data;

@Data
public class MsReceiveLgtOrigDataObj {
    private Integer goodsOrig;
    private String receiverAddr;
    private String receiverName;
    private String receiverTel;
    private Long senderOrgId;
    private Long senderGroupId;
    private Integer interfaceType;
    private MsSalesBillInfoObj salesBillInfoObj;
    private MsInvoiceInfoObj invoiceInfoObj;
    private MsAttachmentInfoObj attachmentInfoObj;
    private MsCoverInfoObj coverInfoObj;
}
