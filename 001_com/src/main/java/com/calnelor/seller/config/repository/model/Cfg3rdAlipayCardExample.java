/*
 * Criteria for the Alipay card table. Its single condition is company tax number equality, so
 * lookups go by tax number alone.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_3rd_alipay_card.
 */
public class Cfg3rdAlipayCardExample extends AbstractExample<Cfg3rdAlipayCardExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCompanyTaxNoEqualTo(String value) {
            return add("company_tax_no =", value, "companyTaxNo");
        }
    }
}
