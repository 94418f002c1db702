/*
 * Example whose Criteria defines no typed conditions, so only the inherited ordering, distinct,
 * paging and branch settings apply.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_invoice_draw_out_interface (MyBatis Generator form).
 */
public class InvInvoiceDrawOutInterfaceExample extends AbstractExample<InvInvoiceDrawOutInterfaceExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
