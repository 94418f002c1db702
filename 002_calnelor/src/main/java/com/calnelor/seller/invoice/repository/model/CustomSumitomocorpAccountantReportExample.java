/*
 * Criteria for the report table: create_time between two dates, and status equality.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

/**
 * Criteria for custom_sumitomocorp_accountant_report (MyBatis Generator form).
 */
public class CustomSumitomocorpAccountantReportExample extends AbstractExample<CustomSumitomocorpAccountantReportExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Both bounds are required. SQL between includes each end, so a range ending at midnight
         * includes rows stamped exactly then.
         */
        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            return add("create_time between", value1, value2, "createTime");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
