/*
 * Adds LIKE conditions on goods_tax_no and taxcode_name to the query. Each method passes the
 * column fragment, the unchanged value and the property name to the inherited add and returns the
 * Criteria for chaining.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on tax_national_code.
 */
public class TaxNationalCodeExample extends AbstractExample<TaxNationalCodeExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andGoodsTaxNoLike(String value) {
            return add("goods_tax_no like", value, "goodsTaxNo");
        }

        public Criteria andTaxcodeNameLike(String value) {
            return add("taxcode_name like", value, "taxcodeName");
        }
    }
}
