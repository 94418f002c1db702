/*
 * Builds filter conditions for inv_seller_invoice_item queries through the Criteria that
 * createCriteriaInternal supplies to the AbstractExample base. Each method adds one condition with
 * an SQL column fragment, a value and the entity property name, and returns a Criteria for
 * chaining; the invoice id, number and code, seller group, row ids and pre-invoice keys can be
 * filtered.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_item (MyBatis Generator form).
 */
public class InvSellerInvoiceItemExample extends AbstractExample<InvSellerInvoiceItemExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andInvoiceIdEqualTo(Long value) {
            return add("invoice_id =", value, "invoiceId");
        }

        public Criteria andInvoiceIdNotEqualTo(Long value) {
            // Under SQL rules a row whose invoice_id is NULL matches neither "=" nor "<>", so it
            // is left out by this condition as well.
            return add("invoice_id <>", value, "invoiceId");
        }

        public Criteria andInvoiceIdIn(List<Long> values) {
            // The value list is passed unchanged; every "in" method here takes a List so the whole
            // set goes into one condition.
            return add("invoice_id in", values, "invoiceId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andPreInvoiceItemIdIn(List<Long> values) {
            // Filters by the pre-invoice item key, letting items be looked up from a set of
            // pre-invoice item ids.
            return add("pre_invoice_item_id in", values, "preInvoiceItemId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }
    }
}
