/*
 * Stand-in for InvoiceSendType of the collaborative service contract: where a cooperative invoice is sent; only the members that the seller services use.
 */
package com.calnelor.collaborative.enums;

public enum InvoiceSendType {
    PURCHASER, ERP;
    public String value() { return name(); }
}
