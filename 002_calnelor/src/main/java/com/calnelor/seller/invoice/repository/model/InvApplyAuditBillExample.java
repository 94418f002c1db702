/*
 * Criteria for the apply-audit table: id list membership plus equality on invoice code, number, id
 * and audit status.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_apply_audit_bill (MyBatis Generator form).
 */
public class InvApplyAuditBillExample extends AbstractExample<InvApplyAuditBillExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Only a null list is rejected; an empty list is accepted and stored as a list-valued
         * criterion.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        /**
         * Code and number are separate conditions; chain both to match an invoice by its
         * code-number pair.
         */
        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andInvoiceIdEqualTo(Long value) {
            return add("invoice_id =", value, "invoiceId");
        }

        public Criteria andAuditStatusEqualTo(Integer value) {
            return add("audit_status =", value, "auditStatus");
        }
    }
}
