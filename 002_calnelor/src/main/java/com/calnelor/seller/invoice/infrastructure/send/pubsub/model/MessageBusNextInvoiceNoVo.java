/*
 * Carries a task's next invoice number and code; the Lombok builder and both constructors allow
 * fluent or empty construction.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 下一张发票号码信息
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MessageBusNextInvoiceNoVo{

    private String taskId;

    private String invoiceNo;

    private String invoiceCode;

}
