/*
 * Criteria for business log rows: business id by value or list, row id, seller group, and the
 * Byte-typed business and operation types.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_business_log (MyBatis Generator form).
 */
public class InvSellerBusinessLogExample extends AbstractExample<InvSellerBusinessLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBusinessIdEqualTo(Long value) {
            return add("business_id =", value, "businessId");
        }

        /**
         * Only a null list is rejected; an empty list is still added as a criterion.
         */
        public Criteria andBusinessIdIn(List<Long> values) {
            return add("business_id in", values, "businessId");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        /**
         * This takes a Byte, so an int literal needs a cast, as in (byte) 1. Java will not narrow
         * and box an int argument to Byte automatically.
         */
        public Criteria andBusinessTypeEqualTo(Byte value) {
            return add("business_type =", value, "businessType");
        }

        public Criteria andOperationTypeEqualTo(Byte value) {
            return add("operation_type =", value, "operationType");
        }
    }
}
