/*
 * Holds an invoice number and code pair; Lombok @Data generates accessors, equality and toString.
 */
package com.calnelor.seller.invoice.proxy.model;

import lombok.Data;

@Data
public class InvoiceNoCode {
    private String invoiceNo;
    private String invoiceCode;
}
