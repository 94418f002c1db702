/*
 * Supplies the criteria type for the operation callback table; its Criteria declares no column
 * tests beyond those inherited from GeneratedCriteria.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_operation_callback (MyBatis Generator form).
 */
public class InvSellerOperationCallbackExample extends AbstractExample<InvSellerOperationCallbackExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
