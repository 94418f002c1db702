/*
 * Selects metadata-ext rows by business object or by metadata field, each as a single value or a
 * list; the methods forward an SQL fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_business_obj_metadata_ext.
 */
public class CfgBusinessObjMetadataExtExample extends AbstractExample<CfgBusinessObjMetadataExtExample.Criteria> {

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

        public Criteria andBusinessObjMetadataIdEqualTo(Long value) {
            return add("business_obj_metadata_id =", value, "businessObjMetadataId");
        }

        /**
         * Takes a list for an IN condition, so ext rows for many metadata fields can be fetched in
         * one query.
         */
        public Criteria andBusinessObjMetadataIdIn(List<Long> values) {
            return add("business_obj_metadata_id in", values, "businessObjMetadataId");
        }
    }
}
