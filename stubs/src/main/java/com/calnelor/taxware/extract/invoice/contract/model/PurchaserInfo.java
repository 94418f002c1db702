/*
 * Stand-in for PurchaserInfo of the tax device (taxware) service contract: purchaser of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class PurchaserInfo {

    @Data
    public static class Purchaser {
        private String purchaserName;
        private String purchaserTaxNo;
        private String purchaserAddress;
        private String purchaserTel;
        private String purchaserBankName;
        private String purchaserBankAccount;
    }
}
