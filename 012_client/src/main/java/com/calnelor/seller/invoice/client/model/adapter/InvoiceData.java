/*
 * Holds one invoice's number and code for operation result requests.
 */
package com.calnelor.seller.invoice.client.model.adapter;

import lombok.Data;

@Data
public class InvoiceData {
    private String invoiceNo;
    private String invoiceCode;
}
