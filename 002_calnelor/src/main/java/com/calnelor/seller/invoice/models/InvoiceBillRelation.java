/*
 * Links a pre-invoice item, a sales-bill item and an invoice item to one set of amounts; the
 * amounts are not checked against each other.
 */
package com.calnelor.seller.invoice.models;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class InvoiceBillRelation {

    private BigDecimal amountWithoutTax;

    private BigDecimal amountWithTax;

    private BigDecimal taxAmount;

    private Long preInvoiceItemId;

    private Long salesbillItemId;

    private String salesbillItemNo;

    private String salesbillNo;

    private Long invoiceItemId;
}
