/*
 * Stand-in for ProductionInfo of the tax device (taxware) service contract: goods of an extracted invoice line; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class ProductionInfo {

    @Data
    public static class Production {
        private String cargoCode;
        private String cargoName;
        private String itemSpec;
        private String quantityUnit;
    }
}
