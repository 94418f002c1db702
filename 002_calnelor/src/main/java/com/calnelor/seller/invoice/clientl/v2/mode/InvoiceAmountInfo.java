package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * 发票金额
 */
@Data
public class InvoiceAmountInfo {

    private String amountWithTax;

    private String amountWithoutTax;

    private String taxAmount;
}
