/*
 * Price, quantity, amounts and taxDedunction are BigDecimal, unlike the string-typed AutoPdf line
 * amounts, so values keep their exact decimal scale.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import java.math.BigDecimal;
import lombok.Data;

/**
 * The amounts of an invoice line.
 */
@Data
public class InvoiceDetailAmountInfo {

    private BigDecimal unitPrice;

    private BigDecimal quantity;

    private BigDecimal amountWithoutTax;

    private BigDecimal taxAmount;

    private BigDecimal taxDedunction;
}
