/*
 * Holds one row of message_distribution_rule, with Lombok-generated accessors on top of
 * BaseEntity. Each row pairs matching fields (bill, invoice and message types, tenants, status,
 * event type) with channel and queue names for the dest and dispatch sides.
 */
package com.calnelor.seller.invoice.repository.model;

import com.calnelor.xplatdata.base.BaseEntity;

import lombok.Data;

/**
 * Row of table message_distribution_rule.
 */
@Data
public class MessageDistributionRuleEntity extends BaseEntity {
    private Long id;

    private String billType;

    private String businessBillType;

    private String invoiceType;

    private Integer msgType;

    private Long purchaserTenantId;

    private Long sellerTenantId;

    private Integer status;

    private Boolean isReverseSyn;

    private Integer eventType;

    private Integer destChannel;

    private String destQueueName;

    private Integer dispatchChannel;

    private String dispatchQueueName;
}
