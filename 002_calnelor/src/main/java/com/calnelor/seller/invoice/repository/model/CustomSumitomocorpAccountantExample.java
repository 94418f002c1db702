/*
 * Criteria over the accountant table: a half-open create_time range, an update_time range closed
 * at both ends, and status equality.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

/**
 * Criteria for custom_sumitomocorp_accountant (MyBatis Generator form).
 */
public class CustomSumitomocorpAccountantExample extends AbstractExample<CustomSumitomocorpAccountantExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Pair this with andCreateTimeLessThan to get a half-open window, >= start and < end. For
         * example, the start of one day to the start of the next covers that whole day without
         * overlapping the next window.
         */
        public Criteria andCreateTimeGreaterThanOrEqualTo(Date value) {
            return add("create_time >=", value, "createTime");
        }

        public Criteria andCreateTimeLessThan(Date value) {
            return add("create_time <", value, "createTime");
        }

        public Criteria andUpdateTimeGreaterThanOrEqualTo(Date value) {
            return add("update_time >=", value, "updateTime");
        }

        /**
         * Unlike the create_time pair, this upper update_time bound is inclusive.
         */
        public Criteria andUpdateTimeLessThanOrEqualTo(Date value) {
            return add("update_time <=", value, "updateTime");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
