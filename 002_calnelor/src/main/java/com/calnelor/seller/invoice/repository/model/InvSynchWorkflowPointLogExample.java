/*
 * Builds WHERE conditions for inv_synch_workflow_point_log queries. Each Criteria method adds an
 * equality test on a single column through the inherited add and returns the Criteria for
 * chaining.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_synch_workflow_point_log (MyBatis Generator form).
 */
public class InvSynchWorkflowPointLogExample extends AbstractExample<InvSynchWorkflowPointLogExample.Criteria> {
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

        public Criteria andTaskSortEqualTo(Integer value) {
            // task_sort is compared as an Integer, matching the entity's taskSort field.
            return add("task_sort =", value, "taskSort");
        }

        public Criteria andOperaterStatusEqualTo(Integer value) {
            return add("operater_status =", value, "operaterStatus");
        }
    }
}
