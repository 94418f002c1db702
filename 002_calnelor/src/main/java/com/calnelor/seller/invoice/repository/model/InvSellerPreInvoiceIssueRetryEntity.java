/*
 * Holds one retry record for issuing a pre-invoice, with its retry count, next trigger time,
 * processing status, lock flag and terminal, so the matching Example can select rows that are due
 * and under a retry limit.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_pre_invoice_issue_retry.
 */
@Data
public class InvSellerPreInvoiceIssueRetryEntity extends BaseEntity {
    private Long id;

    private Date createTime;

    private String invoiceType;

    private Long issueBatch;

    /**
     * The Example criteria compare this with <=, so a row becomes due once this time has been
     * reached.
     */
    private Date nextTriggerTime;

    private Long preInvoiceId;

    private Integer processStatus;

    private Integer retryTimes;

    private Long sellerGroupId;

    private String terminalCode;

    private String terminalName;

    private Date updateTime;

    private Integer lockFlag;

    private Integer status;
}
