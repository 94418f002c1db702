/*
 * Row model for an apply-audit bill: invoice identity, audit status, apply reason, creator details
 * and an auth key. @Data's equals ignores the inherited BaseEntity fields.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table inv_apply_audit_bill.
 */
@Data
public class InvApplyAuditBillEntity extends BaseEntity {
    private Long id;

    private String applyReason;

    private Integer auditStatus;

    private String authKey;

    private String creator;

    private Long creatorId;

    private String creatorUserCode;

    private String invoiceCode;

    private Long invoiceId;

    private String invoiceNo;
}
