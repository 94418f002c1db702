/*
 * Row model for an audit log entry: invoice identity, task key, name and sort order, audit status,
 * time, content and user.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import java.util.Date;

import lombok.Data;

/**
 * Row of table inv_seller_audit_log.
 */
@Data
public class InvSellerAuditLogEntity extends BaseEntity {
    private Long id;

    private Integer auditStatus;

    private Date auditTime;

    private String invoiceCode;

    private Long invoiceId;

    private String invoiceNo;

    private String taskKey;

    private Integer taskSort;

    private String auditContent;

    private String auditUser;

    private String taskName;
}
