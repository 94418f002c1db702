/*
 * Filters inventory log rows by action, inventory id or list of ids, and creation time bounds;
 * each method forwards an SQL fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;
import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_inventory_log.
 */
public class CfgConfigInventoryLogExample extends AbstractExample<CfgConfigInventoryLogExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andActionEqualTo(Integer value) {
            return add("action =", value, "action");
        }

        /**
         * Both time bounds are strict: with > and < together, a log created exactly at either
         * bound is left out.
         */
        public Criteria andCreatedAtGreaterThan(Date value) {
            return add("created_at >", value, "createdAt");
        }

        public Criteria andCreatedAtLessThan(Date value) {
            return add("created_at <", value, "createdAt");
        }

        public Criteria andInventoryIdEqualTo(Long value) {
            return add("inventory_id =", value, "inventoryId");
        }

        public Criteria andInventoryIdIn(List<Long> values) {
            return add("inventory_id in", values, "inventoryId");
        }
    }
}
