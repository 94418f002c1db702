/*
 * Holds quantity, unit price, tax and amount figures as BigDecimal; nothing here checks they
 * agree.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceDetailAmountDto {
  /**
   * Null until set.
   */
  private BigDecimal quantity;
  private BigDecimal unitPrice;
  private BigDecimal amountWithoutTax;
  private BigDecimal amountWithTax;
  private BigDecimal taxDeduction;
  private BigDecimal taxAmount;
}
