/*
 * Builds query conditions over the temp item table; createCriteriaInternal gives AbstractExample
 * this Criteria, whose methods filter by config id, singly or by list, or by exact item name.
 * Unlike CfgConfigItemExample it has no status filter, and the temp row has no status column to
 * filter on.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_item_temp.
 */
public class CfgConfigItemTempExample extends AbstractExample<CfgConfigItemTempExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andConfigIdEqualTo(Long value) {
            return add("config_id =", value, "configId");
        }

        public Criteria andConfigIdIn(List<Long> values) {
            return add("config_id in", values, "configId");
        }

        public Criteria andConfigItemNameEqualTo(String value) {
            return add("config_item_name =", value, "configItemName");
        }
    }
}
