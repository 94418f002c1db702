/*
 * Supplies the Criteria type for the tax request log, and that Criteria declares no condition
 * methods of its own.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_request_tax_log (MyBatis Generator form).
 */
public class InvSellerRequestTaxLogExample extends AbstractExample<InvSellerRequestTaxLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
