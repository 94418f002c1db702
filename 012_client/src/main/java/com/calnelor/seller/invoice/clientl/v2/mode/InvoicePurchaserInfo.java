/*
 * Its six field names match AutoPdfPurchaserInfo exactly, so a copy by property name carries all
 * of them. PurchaserInfo differs in using purchaserTaxNo.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The purchaser on a v2 invoice.
 */
@Data
public class InvoicePurchaserInfo {

    private String purchaserName;

    private String purchaserTaxCode;

    private String purchaserAddress;

    private String purchaserTelNo;

    private String purchaserBank;

    private String purchaserBankAccount;
}
