/*
 * Carries one invoice item's link to a bill and bill item, with their amounts; Lombok adds
 * accessors and an all-fields constructor.
 */
package com.calnelor.seller.invoice.listener.model;

import java.math.BigDecimal;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class RelationSimpleInvoiceItem {

  /**
   * Constructor parameters follow this field order.
   */
  private String source;
  private Long invoiceId;
  private Long invoiceItemId;
  private Long billId;
  private String billNo;
  private Long salesbillItemId;
  private BigDecimal billItemAmountWithTax;
  private BigDecimal billItemAmountWithoutTax;
  private BigDecimal taxAmount;

}
