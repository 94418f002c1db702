/*
 * Holds the tax-inclusive and tax amounts a sales bill contributes to one pre-invoice.
 */
package com.calnelor.seller.invoice.service.report.domain;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 业务单与预制发票的关联金额
 */
@Data
public class BillReleationInvoiceInfo {

  private Long originalSalesbillId;
  private Long preInvoiceId;
  private BigDecimal amountWithTax;
  private BigDecimal taxAmount;
}
