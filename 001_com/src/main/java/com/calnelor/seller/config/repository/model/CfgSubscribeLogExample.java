package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_subscribe_log.
 */
public class CfgSubscribeLogExample extends AbstractExample<CfgSubscribeLogExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
    }
}
