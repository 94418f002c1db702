/*
 * Stand-in for SalesInfoMode of the collaborative service contract; only the members that the seller services use.
 */
package com.calnelor.collaborative.enums;

public enum SalesInfoMode {
    INVOICE_ONLY, SALES_BILL_MAIN, SALES_BILL_ITEM;
}
