/*
 * Pairs a list of pid strings with an original invoice code, number and tax-inclusive amount.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

@Data
public class RedPreInvoiceAmountWithTax {
    private List<String> pidList;
    private String originalInvoiceCode;
    private String originalInvoiceNo;
    private BigDecimal amountWithTax;

}
