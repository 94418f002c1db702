/*
 * Provides criteria for the open-API log table: serial_no can be matched singly or against a list,
 * and status by equality.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_open_api_log (MyBatis Generator form).
 */
public class InvSellerOpenApiLogExample extends AbstractExample<InvSellerOpenApiLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Takes a String to match the String serialNo of InvSellerOpenApiLogEntity; text equality
         * means '007' and '7' are different serial numbers.
         */
        public Criteria andSerialNoEqualTo(String value) {
            return add("serial_no =", value, "serialNo");
        }

        public Criteria andSerialNoIn(List<String> values) {
            return add("serial_no in", values, "serialNo");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
