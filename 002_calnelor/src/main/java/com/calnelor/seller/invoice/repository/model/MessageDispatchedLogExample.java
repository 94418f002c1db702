/*
 * Query criteria for message_dispatched_log, through the shared AbstractExample machinery.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for message_dispatched_log (MyBatis Generator form).
 */
public class MessageDispatchedLogExample extends AbstractExample<MessageDispatchedLogExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    /**
     * Declares no conditions of its own and relies on GeneratedCriteria for whatever it offers.
     */
    public static class Criteria extends GeneratedCriteria<Criteria> {
    }
}
