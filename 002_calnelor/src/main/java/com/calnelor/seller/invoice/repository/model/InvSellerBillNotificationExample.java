/*
 * Criteria for the bill and red-notification link table: red notification id in or not in a list,
 * and bill id by value or list.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_bill_notification (MyBatis Generator form).
 */
public class InvSellerBillNotificationExample extends AbstractExample<InvSellerBillNotificationExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andRedNotificationIdIn(List<Long> values) {
            return add("red_notification_id in", values, "redNotificationId");
        }

        /**
         * An empty list is not rejected here; only null throws.
         */
        public Criteria andRedNotificationIdNotIn(List<Long> values) {
            return add("red_notification_id not in", values, "redNotificationId");
        }

        public Criteria andBillIdEqualTo(Long value) {
            return add("bill_id =", value, "billId");
        }

        /**
         * Example: bill_id in with [5, 6] yields a Criterion whose listValue flag is true and
         * whose singleValue flag is false.
         */
        public Criteria andBillIdIn(List<Long> values) {
            return add("bill_id in", values, "billId");
        }
    }
}
