/*
 * Stand-in for ReconInvoiceMatchBillRequest of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.util.List;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class ReconInvoiceMatchBillRequest {
    private Boolean match91;
    private Boolean newInvoice;
    private Boolean invalid;
    private List<ItemRelation> itemRelationList;
    private Long invoiceId;
    private String invoiceCode;
    private String invoiceNo;
    private BigDecimal invoiceAmountWithTax;
    private BigDecimal invoiceAmountWithoutTax;
    private BigDecimal invoiceTaxAmount;
}
