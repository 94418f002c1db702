/*
 * Filters cfg_company by group, or by company name or tax number, each either exactly or with
 * LIKE; every method forwards an SQL fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_company.
 */
public class CfgCompanyExample extends AbstractExample<CfgCompanyExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCompanyNameEqualTo(String value) {
            return add("company_name =", value, "companyName");
        }

        /**
         * The pattern is used as given, so the caller adds % itself; e.g. "%Trade%" matches any
         * name containing that word.
         */
        public Criteria andCompanyNameLike(String value) {
            return add("company_name like", value, "companyName");
        }

        public Criteria andCompanyTaxNoEqualTo(String value) {
            return add("company_tax_no =", value, "companyTaxNo");
        }

        public Criteria andCompanyTaxNoLike(String value) {
            return add("company_tax_no like", value, "companyTaxNo");
        }

        public Criteria andGroupIdEqualTo(Long value) {
            return add("group_id =", value, "groupId");
        }
    }
}
