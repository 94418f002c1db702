/*
 * Builds where-clauses for the red notification bill table by bill number and organisation id.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_red_notification_bill (MyBatis Generator form).
 */
public class InvSellerRedNotificationBillExample extends AbstractExample<InvSellerRedNotificationBillExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * When used with andSysOrgIdEqualTo in the same Criteria, this finds one bill number
         * within one organisation.
         */
        public Criteria andBillNoEqualTo(String value) {
            return add("bill_no =", value, "billNo");
        }

        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }
    }
}
