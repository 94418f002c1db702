/*
 * Holds one retry record for a split request: the message body to resend as a string, its message,
 * split and merge types, the transaction id, the retry count and the processing status, scoped by
 * seller group and terminal.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice_split_retry.
 */
@Data
public class InvSellerPreInvoiceSplitRetryEntity extends BaseEntity {
    private Long id;

    private Date createTime;

    private Integer mergeType;

    private Integer msgType;

    private Integer processStatus;

    private String retryMsgBody;

    private Integer retryTimes;

    private Long sellerGroupId;

    private Integer splitType;

    private String terminalCode;

    private String txId;

    private Date updateTime;
}
