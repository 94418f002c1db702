package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * Who drew, checked and took the money for an invoice.
 */
@Data
public class InvoiceOperatorInfo {

    private String drawerName;

    private String cashierName;

    private String checkerName;
}
