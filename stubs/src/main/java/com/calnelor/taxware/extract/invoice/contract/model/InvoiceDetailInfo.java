/*
 * Stand-in for InvoiceDetailInfo of the tax device (taxware) service contract: a line of an extracted invoice; only the members that the seller services use.
 */
package com.calnelor.taxware.extract.invoice.contract.model;

import lombok.Data;

public class InvoiceDetailInfo {

    @Data
    public static class InvoiceDetail {
        private String priceMethod;
        private String salesListNo;
        private DetailAmountInfo.DetailAmount amount;
        private DetailDiscountInfo.DetailDiscount discount;
        private ProductionInfo.Production production;
        private TaxInfo.Tax tax;
    }
}
