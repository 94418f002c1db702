/*
 * Builds filter conditions for inv_seller_invoice_notify_log queries, limited to processing status
 * and a strict update-time bound, through the Criteria that createCriteriaInternal supplies to the
 * AbstractExample base.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.Date;

/**
 * Criteria for inv_seller_invoice_notify_log (MyBatis Generator form).
 */
public class InvSellerInvoiceNotifyLogExample extends AbstractExample<InvSellerInvoiceNotifyLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andUpdateTimeLessThan(Date value) {
            // Strictly less than: a row whose update_time equals the value, or is NULL, does not
            // match.
            return add("update_time <", value, "updateTime");
        }

        public Criteria andProcessStatusEqualTo(Byte value) {
            return add("process_status =", value, "processStatus");
        }
    }
}
