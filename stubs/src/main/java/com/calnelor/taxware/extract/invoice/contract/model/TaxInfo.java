/*
 * Stand-in for TaxInfo of the tax device (taxware) service contract: tax data of an extracted invoice line; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class TaxInfo {

    @Data
    public static class Tax {
        private String taxRate;
        private String goodsTaxNo;
        private String goodsNoVer;
        private String taxItem;
        private String taxPre;
        private String taxPreCon;
        private String zeroTax;
    }
}
