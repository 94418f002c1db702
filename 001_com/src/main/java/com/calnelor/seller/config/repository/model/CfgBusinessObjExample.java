/*
 * Builds conditions on cfg_business_obj: each Criteria method passes an SQL column-and-operator
 * fragment, the value and the entity property name to the inherited add, and returns the result
 * typed as Criteria so calls chain.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_business_obj.
 */
public class CfgBusinessObjExample extends AbstractExample<CfgBusinessObjExample.Criteria> {

    /**
     * Supplies the concrete Criteria so the generic base class can hand out filters of this
     * table's type.
     */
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

        public Criteria andGroupIdEqualTo(Long value) {
            return add("group_id =", value, "groupId");
        }

        public Criteria andObjCodeEqualTo(String value) {
            return add("obj_code =", value, "objCode");
        }

        public Criteria andObjFlagEqualTo(Integer value) {
            return add("obj_flag =", value, "objFlag");
        }

        public Criteria andObjNameEqualTo(String value) {
            return add("obj_name =", value, "objName");
        }

        public Criteria andObjNameIn(List<String> values) {
            return add("obj_name in", values, "objName");
        }

        /**
         * The value is handed over as given and no wildcard is added here, so a partial match
         * needs the caller's own % signs.
         */
        public Criteria andObjNameLike(String value) {
            return add("obj_name like", value, "objName");
        }

        public Criteria andObjStatusEqualTo(Integer value) {
            return add("obj_status =", value, "objStatus");
        }

        public Criteria andObjTypeEqualTo(String value) {
            return add("obj_type =", value, "objType");
        }
    }
}
