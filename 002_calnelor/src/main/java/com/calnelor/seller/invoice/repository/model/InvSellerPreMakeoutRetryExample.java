/*
 * Builds where-clauses for the makeout-retry table by pre-invoice, status, seller group, retry
 * ceiling, creation time and id.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.Date;
import java.util.List;

/**
 * Criteria for inv_seller_pre_makeout_retry (MyBatis Generator form).
 */
public class InvSellerPreMakeoutRetryExample extends AbstractExample<InvSellerPreMakeoutRetryExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andCreateTimeGreaterThan(Date value) {
            return add("create_time >", value, "createTime");
        }

        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        /**
         * This bound is inclusive, unlike the strict one in the issue-retry criteria: with value
         * 3, rows with 0 to 3 retries match.
         */
        public Criteria andRetryTimesLessThanOrEqualTo(Integer value) {
            return add("retry_times <=", value, "retryTimes");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        /**
         * A strict lower bound on id lets a caller read rows in pages: passing the last id seen,
         * say 500, returns only rows from 501 upward.
         */
        public Criteria andIdGreaterThan(Long value) {
            return add("id >", value, "id");
        }
    }
}
