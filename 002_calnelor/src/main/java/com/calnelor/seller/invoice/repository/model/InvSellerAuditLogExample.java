/*
 * Criteria for audit log rows, each one an equality on invoice code, number, id, task key or audit
 * status.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_audit_log (MyBatis Generator form).
 */
public class InvSellerAuditLogExample extends AbstractExample<InvSellerAuditLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        /**
         * Combined with the invoice conditions, a task key narrows results to that task's entries
         * for the given invoice.
         */
        public Criteria andTaskKeyEqualTo(String value) {
            return add("task_key =", value, "taskKey");
        }

        public Criteria andAuditStatusEqualTo(Integer value) {
            return add("audit_status =", value, "auditStatus");
        }

        /**
         * Invoice id is a separate column from code and number, and nothing here ties them
         * together, so callers choose which identity to filter on.
         */
        public Criteria andInvoiceIdEqualTo(Long value) {
            return add("invoice_id =", value, "invoiceId");
        }
    }
}
