/*
 * Row model for an invoice attachment: file base URL, directory, a size held as a String, type,
 * original and uploaded names, status, update time, seller group, and two separate batch numbers,
 * batchNo and outBatchNo.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_invoice_attachment.
 */
@Data
public class InvSellerInvoiceAttachmentEntity extends BaseEntity {
    private Long id;

    private String fileBaseUrl;

    private String fileDirectory;

    private String fileSize;

    private Integer fileType;

    private String originFileName;

    private Long outBatchNo;

    private Long sellerGroupId;

    private Integer status;

    private Date updateTime;

    private String uploadFileName;

    private Long batchNo;
}
