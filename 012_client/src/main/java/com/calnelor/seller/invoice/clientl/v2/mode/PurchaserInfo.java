package com.calnelor.seller.invoice.clientl.v2.mode;

import lombok.Data;

/**
 * A purchaser as it stands on issued invoices (queryPurchaserInfoByExample, one row per distinct purchaser).
 */
@Data
public class PurchaserInfo {
    private String purchaserName;

    private String purchaserTaxNo;

    private String purchaserAddress;

    private String purchaserTelNo;

    private String purchaserBank;

    private String purchaserBankAccount;
}
