/*
 * Provides criteria for the out batch table keyed on out_batch_no, by a single value or by list;
 * InvSellerPreInvoiceExample offers out_batch_no tests on the pre-invoice table with the same
 * column name.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_out_batch (MyBatis Generator form).
 */
public class InvSellerOutBatchExample extends AbstractExample<InvSellerOutBatchExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andOutBatchNoEqualTo(Long value) {
            return add("out_batch_no =", value, "outBatchNo");
        }

        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
        }
    }
}
