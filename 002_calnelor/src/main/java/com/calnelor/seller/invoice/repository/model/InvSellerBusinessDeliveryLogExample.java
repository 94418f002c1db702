/*
 * Criteria for delivery log rows: equality on business number and on message type.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_business_delivery_log (MyBatis Generator form).
 */
public class InvSellerBusinessDeliveryLogExample extends AbstractExample<InvSellerBusinessDeliveryLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBusinessNoEqualTo(String value) {
            return add("business_no =", value, "businessNo");
        }

        /**
         * msgType is an Integer, so a literal such as 1 autoboxes, while a null Integer throws in
         * add.
         */
        public Criteria andMsgTypeEqualTo(Integer value) {
            return add("msg_type =", value, "msgType");
        }
    }
}
