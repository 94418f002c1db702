/*
 * Stand-in for InvoiceStatus of the billing data collection client; only the members that the seller services use.
 */
package com.calnelor.billing.data.api.enums;

public enum InvoiceStatus {
    MADE_OUT, RED_BACK, VOID;
}
