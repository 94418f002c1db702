/*
 * Builds query conditions over cfg_template_obj through the Criteria that createCriteriaInternal
 * hands to AbstractExample. Objects can be picked by status, by type, by a list of ids, or by code
 * in three ways: exactly, from a list, or by pattern. Each method passes add the column with its
 * operator, the value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_template_obj.
 */
public class CfgTemplateObjExample extends AbstractExample<CfgTemplateObjExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTemplateObjCodeEqualTo(String value) {
            return add("template_obj_code =", value, "templateObjCode");
        }

        public Criteria andTemplateObjCodeIn(List<String> values) {
            return add("template_obj_code in", values, "templateObjCode");
        }

        /**
         * The value goes to like unchanged, so callers add any % or _ wildcards themselves;
         * without wildcards it matches like =.
         */
        public Criteria andTemplateObjCodeLike(String value) {
            return add("template_obj_code like", value, "templateObjCode");
        }

        public Criteria andTemplateObjIdIn(List<Long> values) {
            return add("template_obj_id in", values, "templateObjId");
        }

        public Criteria andTemplateObjTypeEqualTo(String value) {
            return add("template_obj_type =", value, "templateObjType");
        }
    }
}
