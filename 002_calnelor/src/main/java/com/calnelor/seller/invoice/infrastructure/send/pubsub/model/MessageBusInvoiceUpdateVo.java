/*
 * Invoice-update payload that names only the invoice id. Equality also calls into
 * MessageBusBaseVo.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 发票更新信息
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class MessageBusInvoiceUpdateVo extends MessageBusBaseVo {

    private Long invoiceId;
}
