/*
 * Builds where-clauses for the issue-retry table. Each Criteria method passes one SQL
 * column-and-operator fragment, its value and the entity property name to add, and returns the
 * Criteria that add gives back, so conditions chain. Together they let a query pick rows that are
 * due because their next trigger time has been reached, or that are below a retry limit, or that
 * are in a given status or lock state, for a seller group, pre-invoice or invoice type.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.Date;
import java.util.List;

/**
 * Criteria for inv_seller_pre_invoice_issue_retry (MyBatis Generator form).
 */
public class InvSellerPreInvoiceIssueRetryExample extends AbstractExample<InvSellerPreInvoiceIssueRetryExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Uses <=, so a row whose next trigger time equals the passed instant counts as due: a
         * value of 10:00 matches rows set to 10:00 and to earlier times.
         */
        public Criteria andNextTriggerTimeLessThanOrEqualTo(Date value) {
            return add("next_trigger_time <=", value, "nextTriggerTime");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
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

        public Criteria andProcessStatusEqualTo(Integer value) {
            return add("process_status =", value, "processStatus");
        }

        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        /**
         * This is a strict less-than: with value 3, rows with retry_times 0, 1 or 2 match, and a
         * row at 3 does not.
         */
        public Criteria andRetryTimesLessThan(Integer value) {
            return add("retry_times <", value, "retryTimes");
        }

        /**
         * Takes a list, so rows in any of several lock states can be picked at once, for example
         * both unlocked and expired locks.
         */
        public Criteria andLockFlagIn(List<Integer> values) {
            return add("lock_flag in", values, "lockFlag");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        /**
         * Has the same list form as andLockFlagIn, while andStatusEqualTo is for a single status.
         */
        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }
    }
}
