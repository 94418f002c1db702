/*
 * Update message naming one pre-invoice id on top of MessageBusBaseVo's fields.
 */
package com.calnelor.seller.invoice.infrastructure.send.pubsub.model;

import lombok.Data;

@Data
public class MessagePreInvoiceUpdateVo extends MessageBusBaseVo {
  private Long preInvoiceId;
}
