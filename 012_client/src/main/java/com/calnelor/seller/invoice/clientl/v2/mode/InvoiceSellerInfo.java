/*
 * Its six field names match AutoPdfSellerInfo exactly, so copying by property name carries every
 * field across.
 */
package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * The seller on a v2 invoice.
 */
@Data
public class InvoiceSellerInfo {

    private String sellerName;

    private String sellerTaxCode;

    private String sellerAddress;

    private String sellerTelNo;

    private String sellerBank;

    private String sellerBankAccount;
}
