/*
 * Stand-in for DetailAmountInfo of the tax device (taxware) service contract: amounts of an extracted invoice line; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class DetailAmountInfo {

    @Data
    public static class DetailAmount {
        private String quantity;
        private String unitPrice;
        private String amountWithTax;
        private String amountWithoutTax;
        private String taxAmount;
    }
}
