/*
 * Stand-in for AmountInfo of the tax device (taxware) service contract: amounts of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class AmountInfo {

    @Data
    public static class Amount {
        private String amountWithTax;
        private String amountWithoutTax;
        private String taxAmount;
    }
}
