/*
 * Builds WHERE conditions for queries on inv_seller_split_request_log. The inherited
 * AbstractExample calls createCriteriaInternal when it needs a Criteria. Each Criteria method
 * passes the inherited add three things: a column with its SQL operator, the value, and the Java
 * property name. It returns the Criteria, so conditions chain, as in
 * andBatchNoIn(ids).andStatusEqualTo(s).
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_split_request_log (MyBatis Generator form).
 */
public class InvSellerSplitRequestLogExample extends AbstractExample<InvSellerSplitRequestLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        // Returns a new Criteria on each call, so condition groups made through the base never
        // share an instance.
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andBatchNoIn(List<Long> values) {
            // This is the list form: the column text ends in "in", so the whole list goes to add
            // as one value.
            return add("batch_no in", values, "batchNo");
        }

        public Criteria andTaskIdEqualTo(Long value) {
            return add("task_id =", value, "taskId");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andTxidEqualTo(String value) {
            return add("txid =", value, "txid");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andResultEqualTo(Integer value) {
            return add("result =", value, "result");
        }

        public Criteria andResultNotEqualTo(Integer value) {
            // The condition is result <> value, so rows whose result column is SQL NULL do not
            // match, because NULL <> x is never true in SQL.
            return add("result <>", value, "result");
        }

        public Criteria andResultIn(List<Integer> values) {
            return add("result in", values, "result");
        }

        public Criteria andRedFlagIn(List<Integer> values) {
            return add("red_flag in", values, "redFlag");
        }

        public Criteria andSpecialInvoiceFlagIn(List<Integer> values) {
            return add("special_invoice_flag in", values, "specialInvoiceFlag");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }

        public Criteria andStatusNotIn(List<Integer> values) {
            return add("status not in", values, "status");
        }
    }
}
