/*
 * Request to sync one audit log step for an invoice, identified by code and number.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class SynchInvoiceAuditLogRequest {

    private String invoiceCode;

    private String invoiceNo;

    private String taskKey;

    private String taskStatus;

    private String taskOpinion;

    private String taskName;

    private String taskAssignee;
}
