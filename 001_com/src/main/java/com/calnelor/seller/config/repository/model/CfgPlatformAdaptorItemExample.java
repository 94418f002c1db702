/*
 * Builds exact-match conditions over cfg_platform_adaptor_item through the Criteria that
 * createCriteriaInternal hands to AbstractExample. Each method passes add a column with =, the
 * value and the entity property name. This lets a lookup narrow items by business bill type,
 * company code, company number, company tax number, status and tenant code, chaining as many as it
 * needs.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_platform_adaptor_item.
 */
public class CfgPlatformAdaptorItemExample extends AbstractExample<CfgPlatformAdaptorItemExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andCompanyCodeEqualTo(String value) {
            return add("company_code =", value, "companyCode");
        }

        public Criteria andCompanyNoEqualTo(String value) {
            return add("company_no =", value, "companyNo");
        }

        public Criteria andCompanyTaxNoEqualTo(String value) {
            return add("company_tax_no =", value, "companyTaxNo");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTenantCodeEqualTo(String value) {
            return add("tenant_code =", value, "tenantCode");
        }
    }
}
