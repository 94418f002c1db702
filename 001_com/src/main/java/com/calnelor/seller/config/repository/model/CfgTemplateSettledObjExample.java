/*
 * Builds query conditions over cfg_template_settled_obj through the Criteria that
 * createCriteriaInternal hands to AbstractExample. Each method passes add a column with its
 * operator, the value and the entity property name, and returns a Criteria. A lookup can therefore
 * chain filters by tenant id or name, product code, sales bill type, settled type and status.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_template_settled_obj.
 */
public class CfgTemplateSettledObjExample extends AbstractExample<CfgTemplateSettledObjExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andProductCodeEqualTo(String value) {
            return add("product_code =", value, "productCode");
        }

        /**
         * Takes a List of product codes for an in condition; andSettledObjIdIn below is the other
         * list form.
         */
        public Criteria andProductCodeIn(List<String> values) {
            return add("product_code in", values, "productCode");
        }

        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        public Criteria andSettledObjIdIn(List<Long> values) {
            return add("settled_obj_id in", values, "settledObjId");
        }

        public Criteria andSettledTypeEqualTo(Integer value) {
            return add("settled_type =", value, "settledType");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTenantIdEqualTo(Long value) {
            return add("tenant_id =", value, "tenantId");
        }

        public Criteria andTenantNameEqualTo(String value) {
            return add("tenant_name =", value, "tenantName");
        }
    }
}
