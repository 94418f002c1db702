/*
 * Filters cfg_codeset_item by codeset_id only, so items are fetched per codeset; the method
 * forwards fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_codeset_item.
 */
public class CfgCodesetItemExample extends AbstractExample<CfgCodesetItemExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCodesetIdEqualTo(Long value) {
            return add("codeset_id =", value, "codesetId");
        }
    }
}
