/*
 * Audit info query keyed by invoice code and invoice number.
 */
package com.calnelor.seller.invoice.models;

import lombok.Data;

@Data
public class QueryAuditInfoRequest {

    private String invoiceCode;

    private String invoiceNo;
}
