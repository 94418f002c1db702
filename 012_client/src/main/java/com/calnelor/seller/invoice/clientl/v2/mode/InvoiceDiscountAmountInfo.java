package com.calnelor.seller.invoice.clientl.v2.mode;

import java.math.BigDecimal;
import lombok.Data;

/**
 * The discount of an invoice line.
 */
@Data
public class InvoiceDiscountAmountInfo {

    private BigDecimal discountWithoutTax;

    private BigDecimal discountTax;
}
