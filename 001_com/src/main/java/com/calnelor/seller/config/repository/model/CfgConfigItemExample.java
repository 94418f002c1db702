/*
 * Builds query conditions over cfg_config_item for AbstractExample. createCriteriaInternal
 * supplies the Criteria subclass, and each method hands add a column-and-operator fragment, the
 * value and the entity property name. Items can be picked by config id or item name, singly or by
 * list, by item id only as a list, and by exact status.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_item.
 */
public class CfgConfigItemExample extends AbstractExample<CfgConfigItemExample.Criteria> {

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

        public Criteria andConfigItemIdIn(List<Long> values) {
            return add("config_item_id in", values, "configItemId");
        }

        public Criteria andConfigItemNameEqualTo(String value) {
            return add("config_item_name =", value, "configItemName");
        }

        public Criteria andConfigItemNameIn(List<String> values) {
            return add("config_item_name in", values, "configItemName");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
