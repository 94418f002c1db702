/*
 * Builds where-clauses for the pre-invoice item table by pre-invoice, seller group or row id. Each
 * method hands add the SQL fragment, the value and the property name, and returns the Criteria
 * from add so that conditions chain.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_invoice_item (MyBatis Generator form).
 */
public class InvSellerPreInvoiceItemExample extends AbstractExample<InvSellerPreInvoiceItemExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Each column has an equal-to and an in method, so the lines of one pre-invoice, or of
         * several pre-invoices, can be fetched in a single query.
         */
        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }
    }
}
