package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on log_notice_event.
 */
public class LogNoticeEventExample extends AbstractExample<LogNoticeEventExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
    }
}
