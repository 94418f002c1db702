/*
 * Builds query conditions over cfg_template_obj_metadata through the Criteria that
 * createCriteriaInternal supplies to AbstractExample. Metadata is selected by one business object
 * id, a list of them, or a list of field names. Each method passes add the column with its
 * operator, the value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_template_obj_metadata.
 */
public class CfgTemplateObjMetadataExample extends AbstractExample<CfgTemplateObjMetadataExample.Criteria> {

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

        public Criteria andFieldNameIn(List<String> values) {
            return add("field_name in", values, "fieldName");
        }
    }
}
