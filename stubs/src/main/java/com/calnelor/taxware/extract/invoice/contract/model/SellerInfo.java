/*
 * Stand-in for SellerInfo of the tax device (taxware) service contract: seller of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class SellerInfo {

    @Data
    public static class Seller {
        private String sellerName;
        private String sellerTaxNo;
        private String sellerAddress;
        private String sellerTel;
        private String sellerBankName;
        private String sellerBankAccount;
    }
}
