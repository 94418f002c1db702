/*
 * Stand-in for InvoiceType of the billing data collection client; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.enums;

public enum InvoiceType {
    DUMMY;
}
