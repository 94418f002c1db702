/*
 * Provides criteria for the MQ exception table; its single column test, id in, selects several
 * rows by id in one query, and ids not present simply match nothing.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_mq_exception (MyBatis Generator form).
 */
public class InvSellerMqExceptionExample extends AbstractExample<InvSellerMqExceptionExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }
    }
}
