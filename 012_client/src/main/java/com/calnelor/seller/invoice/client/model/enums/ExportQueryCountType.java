/*
 * Two constants select which kind of record an export count covers.
 */
package com.calnelor.seller.invoice.client.model.enums;

public enum ExportQueryCountType {
    INVOICE,
    PRE_INVOICE
}
