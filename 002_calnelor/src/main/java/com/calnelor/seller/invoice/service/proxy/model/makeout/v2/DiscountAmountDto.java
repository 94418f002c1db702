/*
 * Holds three discount figures as BigDecimal; Lombok @Data supplies accessors, equals and
 * hashCode.
 */
package com.calnelor.seller.invoice.service.proxy.model.makeout.v2;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class DiscountAmountDto {
  private BigDecimal discountTax;
  private BigDecimal discountWithoutTax;
  private BigDecimal discountWithTax;
}
