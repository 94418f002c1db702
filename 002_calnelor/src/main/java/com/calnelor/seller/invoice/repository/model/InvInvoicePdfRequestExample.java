/*
 * Criteria for PDF request rows: serial number by value or list, a lower bound on start time,
 * equality on result, retry and send-cooperation, and id list membership.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_invoice_pdf_request (MyBatis Generator form).
 */
public class InvInvoicePdfRequestExample extends AbstractExample<InvInvoicePdfRequestExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSerialNoEqualTo(Long value) {
            return add("serial_no =", value, "serialNo");
        }

        /**
         * An empty list passes the null check here; only a null list throws.
         */
        public Criteria andSerialNoIn(List<Long> values) {
            return add("serial_no in", values, "serialNo");
        }

        /**
         * A strict greater-than on the Long start time, so a bound equal to a row's start time
         * excludes that row.
         */
        public Criteria andStartTimeGreaterThan(Long value) {
            return add("start_time >", value, "startTime");
        }

        public Criteria andResultEqualTo(Integer value) {
            return add("result =", value, "result");
        }

        /**
         * Same rule as the serial list: null throws, an empty list is kept.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andRetryEqualTo(Integer value) {
            return add("retry =", value, "retry");
        }

        public Criteria andSendCooperationEqualTo(Integer value) {
            return add("send_cooperation =", value, "sendCooperation");
        }
    }
}
