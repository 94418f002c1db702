/*
 * Row model for a PDF request: invoice and task ids, seller group, serial number, result, a retry
 * flag and count, a cooperation send flag, and a start time held as a Long.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_invoice_pdf_request.
 */
@Data
public class InvInvoicePdfRequestEntity extends BaseEntity {
    private Long id;

    private Long invoiceId;

    private String remark;

    private Integer result;

    private Integer retry;

    private Integer retryTimes;

    private Long sellerGroupId;

    private Integer sendCooperation;

    private Long serialNo;

    private Long startTime;

    private Long taskId;
}
