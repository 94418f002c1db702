package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The goods of an invoice line.
 */
@Data
public class InvoiceProductionInfo {

    private String productionCode;

    private String productionName;

    private String unitName;

    private String specification;
}
