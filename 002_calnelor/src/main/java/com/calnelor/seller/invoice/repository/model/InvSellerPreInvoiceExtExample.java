/*
 * Builds where-clauses for the pre-invoice extension table, where createCriteriaInternal supplies
 * a new Criteria of this table's type and each Criteria method records one condition by passing
 * add its SQL fragment, value and property name.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_invoice_ext (MyBatis Generator form).
 */
public class InvSellerPreInvoiceExtExample extends AbstractExample<InvSellerPreInvoiceExtExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Matches one pre-invoice, while andPreInvoiceIdIn matches several in one query.
         */
        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }
    }
}
