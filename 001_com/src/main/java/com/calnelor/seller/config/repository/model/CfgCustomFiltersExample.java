/*
 * Builds exact-match conditions over cfg_custom_filters through the Criteria that
 * createCriteriaInternal supplies to AbstractExample. A row is narrowed by function point, sub
 * point, user id and group id. Each method passes add the column with =, the value and the entity
 * property name, so several calls build up one criteria.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_custom_filters.
 */
public class CfgCustomFiltersExample extends AbstractExample<CfgCustomFiltersExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andFunctionPointEqualTo(String value) {
            return add("function_point =", value, "functionPoint");
        }

        public Criteria andGroupIdEqualTo(Long value) {
            return add("group_id =", value, "groupId");
        }

        public Criteria andSubPointEqualTo(String value) {
            return add("sub_point =", value, "subPoint");
        }

        public Criteria andUserIdEqualTo(Long value) {
            return add("user_id =", value, "userId");
        }
    }
}
