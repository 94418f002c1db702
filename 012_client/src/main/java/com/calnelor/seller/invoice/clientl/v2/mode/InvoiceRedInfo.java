package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The blue invoice and red notification a red invoice stands on.
 */
@Data
public class InvoiceRedInfo {

    private String originalInvoiceCode;

    private String originalInvoiceNo;

    private String redNotificationNo;
}
