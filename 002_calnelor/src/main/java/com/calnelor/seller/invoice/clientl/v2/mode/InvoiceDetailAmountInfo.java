package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

import java.math.BigDecimal;

/**
 * 发票明细金额
 */
@Data
public class InvoiceDetailAmountInfo {

    private BigDecimal quantity;

    private BigDecimal unitPrice;

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    /**
     * 扣除额
     */
    private BigDecimal taxDedunction;

    private BigDecimal taxAmount;
}
