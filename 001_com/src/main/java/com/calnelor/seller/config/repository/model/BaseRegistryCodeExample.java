/*
 * Supplies the Criteria that AbstractExample creates. Its only condition is is_deleted equality.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on base_registry_code.
 */
public class BaseRegistryCodeExample extends AbstractExample<BaseRegistryCodeExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andIsDeletedEqualTo(Boolean value) {
            // Keeping undeleted rows needs Boolean.FALSE; null throws instead.
            return add("is_deleted =", value, "isDeleted");
        }
    }
}
