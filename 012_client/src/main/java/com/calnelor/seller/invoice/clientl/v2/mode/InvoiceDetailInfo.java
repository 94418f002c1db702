package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * A line of a v2 invoice: the pre-invoice line it came from, its goods, amounts, discount and tax.
 */
@Data
public class InvoiceDetailInfo {

    private String pid;

    private InvoiceProductionInfo production;

    private InvoiceDetailAmountInfo detailAmount;

    private InvoiceDiscountAmountInfo discountAmount;

    private InvoiceTaxInfo tax;
}
