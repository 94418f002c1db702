/*
 * Invoice result payload for the message bus: task, pre-invoice, sales bill, invoice and
 * origin-invoice identifiers plus creditLimit, on top of the inherited sourceLine; Lombok
 * generates the accessors.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;

/**
 * 全电发票回库 发票结果Vo
 *
 */
@Data
public class MessageBusInvoiceResultVo extends MessageBusBaseVo{

    private String taskId;

    private Long preInvoiceId;

    private String salesbillNo;

    private Long invoiceId;

    private String invoiceNo;

    private String invoiceCode;

    private String allElectricInvoiceNo;

    private String originInvoiceNo;

    private String originInvoiceCode;

    private String originInvoiceType;

    private String creditLimit;

}
