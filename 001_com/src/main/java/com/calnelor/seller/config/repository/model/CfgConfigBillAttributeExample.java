/*
 * Filters bill attributes by config, group, business bill type, sales bill type or status; each
 * method forwards an SQL fragment, value and property name to the inherited add and returns the
 * typed Criteria.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_bill_attribute.
 */
public class CfgConfigBillAttributeExample extends AbstractExample<CfgConfigBillAttributeExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andConfigIdEqualTo(Long value) {
            return add("config_id =", value, "configId");
        }

        /**
         * Takes a list for an IN condition, letting the attributes of several configs load in one
         * query.
         */
        public Criteria andConfigIdIn(List<Long> values) {
            return add("config_id in", values, "configId");
        }

        public Criteria andGroupIdEqualTo(Long value) {
            return add("group_id =", value, "groupId");
        }

        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        /**
         * Status is an Integer here, unlike the Byte status of CfgConfigEntity.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
