/*
 * Filters receivers by inventory id or id list, receiver type, row id list or deleted flag; each
 * method forwards an SQL fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_inventory_receiver.
 */
public class CfgConfigInventoryReceiverExample extends AbstractExample<CfgConfigInventoryReceiverExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andDeletedFlagEqualTo(Long value) {
            return add("deleted_flag =", value, "deletedFlag");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andInventoryIdEqualTo(Long value) {
            return add("inventory_id =", value, "inventoryId");
        }

        /**
         * IN condition over inventory ids, so the receivers of several inventory rows load in one
         * query; the list is handed over unchanged.
         */
        public Criteria andInventoryIdIn(List<Long> values) {
            return add("inventory_id in", values, "inventoryId");
        }

        public Criteria andReceiverTypeEqualTo(Integer value) {
            return add("receiver_type =", value, "receiverType");
        }
    }
}
