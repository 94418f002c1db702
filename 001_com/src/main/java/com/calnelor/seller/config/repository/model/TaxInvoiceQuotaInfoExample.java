/*
 * Adds equality conditions on invoice_type and tax_no to the query. Each method passes the column
 * fragment, the value and the property name to the inherited add and returns the same Criteria, so
 * calls chain.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on tax_invoice_quota_info.
 */
public class TaxInvoiceQuotaInfoExample extends AbstractExample<TaxInvoiceQuotaInfoExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andTaxNoEqualTo(String value) {
            return add("tax_no =", value, "taxNo");
        }
    }
}
