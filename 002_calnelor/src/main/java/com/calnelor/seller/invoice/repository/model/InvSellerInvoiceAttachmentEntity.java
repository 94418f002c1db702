package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_attachment.
 */
@Data
public class InvSellerInvoiceAttachmentEntity {
    private Long id;

    private String fileBaseUrl;

    private String fileDirectory;

    private String fileSize;

    private String fileType;

    private String originFileName;

    private Long outBatchNo;

    private Long sellerGroupId;

    private Byte status;

    private Date updateTime;

    private String uploadFileName;

    private Long batchNo;
}
