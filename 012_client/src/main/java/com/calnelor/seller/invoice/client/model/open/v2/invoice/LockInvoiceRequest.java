/*
 * Request body pairing a lock flag with the InvoiceCodeNo entries it covers.
 */
package com.calnelor.seller.invoice.client.model.open.v2.invoice;

import java.util.List;

import lombok.Data;

@Data
public class LockInvoiceRequest {
  /**
   * 锁定标识
   */
  private Integer lockFlag;

  private List<InvoiceCodeNo> invoices;
}
