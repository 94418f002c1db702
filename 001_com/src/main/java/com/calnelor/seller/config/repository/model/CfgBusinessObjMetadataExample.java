/*
 * Filters cfg_business_obj_metadata rows by owning object, field name, display name, group index,
 * the fixed flag or update time; each method forwards its SQL fragment, value and property name to
 * the inherited add and returns the typed Criteria.
 */
package com.calnelor.seller.config.repository.model;

import java.util.Date;
import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_business_obj_metadata.
 */
public class CfgBusinessObjMetadataExample extends AbstractExample<CfgBusinessObjMetadataExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andBusinessObjIdEqualTo(Long value) {
            return add("business_obj_id =", value, "businessObjId");
        }

        public Criteria andBusinessObjIdIn(List<Long> values) {
            return add("business_obj_id in", values, "businessObjId");
        }

        public Criteria andFieldDisplayNameEqualTo(String value) {
            return add("field_display_name =", value, "fieldDisplayName");
        }

        public Criteria andFieldGroupIndexEqualTo(Integer value) {
            return add("field_group_index =", value, "fieldGroupIndex");
        }

        /**
         * Takes a list for an IN condition, e.g. [1, 2] selects fields whose group index is 1 or
         * 2; the list is passed on unchanged.
         */
        public Criteria andFieldGroupIndexIn(List<Integer> values) {
            return add("field_group_index in", values, "fieldGroupIndex");
        }

        public Criteria andFieldNameEqualTo(String value) {
            return add("field_name =", value, "fieldName");
        }

        public Criteria andFieldNameIn(List<String> values) {
            return add("field_name in", values, "fieldName");
        }

        public Criteria andFixedEqualTo(Integer value) {
            return add("fixed =", value, "fixed");
        }

        /**
         * Strictly later than the given time: a row updated at exactly that instant is not
         * matched.
         */
        public Criteria andUpdateTimeGreaterThan(Date value) {
            return add("update_time >", value, "updateTime");
        }
    }
}
