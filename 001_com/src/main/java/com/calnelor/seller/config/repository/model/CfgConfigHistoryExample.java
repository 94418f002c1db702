package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_config_history.
 */
public class CfgConfigHistoryExample extends AbstractExample<CfgConfigHistoryExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
    }
}
