package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The amounts of a v2 invoice.
 */
@Data
public class InvoiceAmountInfo {

    private String amountWithTax;

    private String amountWithoutTax;

    private String taxAmount;
}
