/*
 * Payload for an abandon result on the bus. With callSuper=true, equals and hashCode also call
 * those of MessageBusBaseVo.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票作废结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageBusAbandonInvoiceVo extends MessageBusBaseVo {

    private String taskId;

    private Long invoiceId;

    /**
     * 作废日期
     */
    private String invalidDate;
}
