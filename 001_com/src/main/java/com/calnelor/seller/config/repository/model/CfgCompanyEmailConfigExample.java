package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_company_email_config.
 */
public class CfgCompanyEmailConfigExample extends AbstractExample<CfgCompanyEmailConfigExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
    }
}
