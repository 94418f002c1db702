/*
 * Builds where-clauses for the split-retry table by transaction id and processing status.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_pre_invoice_split_retry (MyBatis Generator form).
 */
public class InvSellerPreInvoiceSplitRetryExample extends AbstractExample<InvSellerPreInvoiceSplitRetryExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * When combined with andProcessStatusEqualTo in one Criteria, the two conditions together
         * pick the rows of one transaction that are in a given state.
         */
        public Criteria andTxIdEqualTo(String value) {
            return add("tx_id =", value, "txId");
        }

        public Criteria andProcessStatusEqualTo(Integer value) {
            return add("process_status =", value, "processStatus");
        }
    }
}
