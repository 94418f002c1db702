/*
 * Supplies the Criteria type for inv_seller_invoice_sync_log queries; it declares no column
 * methods, so only what GeneratedCriteria provides is available.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_invoice_sync_log (MyBatis Generator form).
 */
public class InvSellerInvoiceSyncLogExample extends AbstractExample<InvSellerInvoiceSyncLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
