/*
 * Holds invoice totals; Lombok's equals uses BigDecimal.equals, so 1.0 and 1.00 differ.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceAmountDto {
  private BigDecimal amountWithTax;
  private BigDecimal amountWithoutTax;
  private BigDecimal taxAmount;
}
