/*
 * Stand-in for DetailDiscountInfo of the tax device (taxware) service contract: discount of an extracted invoice line; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class DetailDiscountInfo {

    @Data
    public static class DetailDiscount {
        private String discountRate;
        private String discountTax;
        private String discountWithTax;
        private String discountWithoutTax;
    }
}
