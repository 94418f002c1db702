/*
 * Builds query conditions over company_info through the Criteria that createCriteriaInternal
 * supplies to AbstractExample. Companies can be picked by one id or a list of ids, by a list of
 * tax numbers, and by exact tenant id, status or type. Each method passes add a column with its
 * operator, the value and the entity property name, and returns a Criteria for chaining.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on company_info.
 */
public class CompanyInfoExample extends AbstractExample<CompanyInfoExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTaxNoIn(List<String> values) {
            return add("tax_no in", values, "taxNo");
        }

        public Criteria andTenantIdEqualTo(Long value) {
            return add("tenant_id =", value, "tenantId");
        }

        public Criteria andTypeEqualTo(Integer value) {
            return add("type =", value, "type");
        }
    }
}
