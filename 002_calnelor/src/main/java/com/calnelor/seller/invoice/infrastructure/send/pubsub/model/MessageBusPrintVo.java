/*
 * Print-result payload that adds a task id, the invoice id, and the invoice's code, number and
 * allElectricInvoiceNo to MessageBusBaseVo.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票打印结果
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageBusPrintVo extends MessageBusBaseVo {

    private String taskId;

    private Long invoiceId;

    private String invoiceNo;

    private String invoiceCode;

    private String allElectricInvoiceNo;
}
