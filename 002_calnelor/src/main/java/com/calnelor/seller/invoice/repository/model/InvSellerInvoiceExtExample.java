/*
 * Builds filter conditions for inv_seller_invoice_ext queries, offering the id and seller_group_id
 * columns. The AbstractExample base gets its Criteria through createCriteriaInternal, and each
 * and-method passes an SQL column fragment, its value and the matching entity property name to
 * add, then returns a Criteria so calls can be chained.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_ext (MyBatis Generator form).
 */
public class InvSellerInvoiceExtExample extends AbstractExample<InvSellerInvoiceExtExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            // The first argument is put into SQL text, so it must match the column name exactly;
            // the third is the camel-case entity property.
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }
    }
}
