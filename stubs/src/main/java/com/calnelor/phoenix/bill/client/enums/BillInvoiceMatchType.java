/*
 * Stand-in for BillInvoiceMatchType of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.enums;

public enum BillInvoiceMatchType {
    BILL_MATCH_INVOICE(0), INVOICE_MATCH_BILL(1);
    private final Integer value;
    BillInvoiceMatchType(Integer value) { this.value = value; }
    public Integer value() { return value; }
}
