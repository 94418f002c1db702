/*
 * Records one split request: its batch, task and transaction ids, split and merge types, terminal,
 * invoice source, remarks, making reason, red and special-invoice flags, result and status, along
 * with a token and an ossKey.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_seller_split_request_log.
 */
@Data
public class InvSellerSplitRequestLogEntity extends BaseEntity {
    private Long id;

    private Boolean autoApplyRedLetter;

    private Long batchNo;

    private String invoiceFrom;

    private String invoiceRemark;

    private String makingReason;

    private Integer mergeType;

    private String operationUser;

    private String originInvoiceType;

    /**
     * The origin paper draw date is kept as a String, not a Date, so it holds whatever format the
     * writer supplies.
     */
    private String originPaperDrawDate;

    private String ossKey;

    private String remark;

    /**
     * The result and status fields are separate Integers, so the outcome of a request and its
     * state are tracked apart.
     */
    private Integer result;

    private Long sellerGroupId;

    private Integer splitType;

    private Integer systemOrigType;

    private Long taskId;

    private String terminalCode;

    private String terminalName;

    private String token;

    private String txid;

    private Integer redFlag;

    private Integer specialInvoiceFlag;

    private Integer status;
}
