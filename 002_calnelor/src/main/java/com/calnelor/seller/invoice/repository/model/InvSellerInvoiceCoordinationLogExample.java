/*
 * Offers one lookup condition for coordination log queries, equality on track_msg_id, and
 * createCriteriaInternal supplies a fresh Criteria for each request.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_invoice_coordination_log (MyBatis Generator form).
 */
public class InvSellerInvoiceCoordinationLogExample extends AbstractExample<InvSellerInvoiceCoordinationLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andTrackMsgIdEqualTo(Long value) {
            return add("track_msg_id =", value, "trackMsgId");
        }
    }
}
