/*
 * Builds exact-match conditions over cfg_platform_adaptor through the Criteria that
 * createCriteriaInternal supplies to AbstractExample. An adaptor can be found by adaptor mode,
 * status, tenant code or tenant id. Each method passes add a column with =, the value and the
 * entity property name, and returns a Criteria for chaining.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_platform_adaptor.
 */
public class CfgPlatformAdaptorExample extends AbstractExample<CfgPlatformAdaptorExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andAdaptorModeEqualTo(String value) {
            return add("adaptor_mode =", value, "adaptorMode");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("tenant_code =", value, "tenantCode");
        }

        public Criteria andTenantIdEqualTo(Long value) {
            return add("tenant_id =", value, "tenantId");
        }
    }
}
