/*
 * Holds one logged notification event for a pre-invoice, with its content, a byte processing
 * status, a remark, and update times by which old entries can be found.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice_notify_log.
 */
@Data
public class InvSellerPreInvoiceNotifyLogEntity extends BaseEntity {
    private Long id;

    private String content;

    private Date createTime;

    private String eventType;

    private Long preInvoiceId;

    private String processRemark;

    private Byte processStatus;

    private Date updateTime;
}
