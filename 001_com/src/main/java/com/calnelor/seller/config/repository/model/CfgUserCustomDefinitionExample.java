/*
 * Builds exact-match conditions over cfg_user_custom_definition through the Criteria that
 * createCriteriaInternal hands to AbstractExample. Chaining all four methods narrows a lookup to
 * one tenant, user, function point and page code. Each method passes add a column with =, the
 * value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_user_custom_definition.
 */
public class CfgUserCustomDefinitionExample extends AbstractExample<CfgUserCustomDefinitionExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andFunctionPointEqualTo(String value) {
            return add("function_point =", value, "functionPoint");
        }

        public Criteria andPageCodeEqualTo(String value) {
            return add("page_code =", value, "pageCode");
        }

        public Criteria andTenantIdEqualTo(Long value) {
            return add("tenant_id =", value, "tenantId");
        }

        public Criteria andUserIdEqualTo(Long value) {
            return add("user_id =", value, "userId");
        }
    }
}
