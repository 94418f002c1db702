/*
 * Supplies the Criteria type for the red notification log, and that Criteria declares no condition
 * methods of its own.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_red_notification_log (MyBatis Generator form).
 */
public class InvSellerRedNotificationLogExample extends AbstractExample<InvSellerRedNotificationLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
