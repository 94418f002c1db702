/*
 * Supplies the criteria type for queries on the issue record table; its Criteria declares no
 * column tests beyond those inherited from GeneratedCriteria.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_issue_record (MyBatis Generator form).
 */
public class InvSellerIssueRecordExample extends AbstractExample<InvSellerIssueRecordExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
