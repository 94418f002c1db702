/*
 * Stand-in for BillInvoiceStatus of the bill (sales bill) service client contract; only the members that the seller services use.
 */
package com.calnelor.phoenix.bill.client.model;

public enum BillInvoiceStatus {
    MatchedBill(1);
    private final Integer value;
    BillInvoiceStatus(Integer value) { this.value = value; }
    public Integer value() { return value; }
}
