/*
 * Stand-in for BillInvoiceRelation of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class BillInvoiceRelation {
    private Long salesbillId;
    private Integer status;
    private Integer opType;
    private BigDecimal amountWithoutTax;
    private BigDecimal amountWithTax;
    private BigDecimal taxAmount;
    private String invoiceCode;
    private Long invoiceId;
    private String invoiceNo;
    private String salesbillNo;
    public BillInvoiceRelation salesbillId(Long salesbillId) { this.salesbillId = salesbillId; return this; }
}
