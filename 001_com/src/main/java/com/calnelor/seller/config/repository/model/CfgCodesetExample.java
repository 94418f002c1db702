/*
 * Filters cfg_codeset by codeset_code only; the codesetId of a matched row is the column
 * CfgCodesetItemExample filters items by.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_codeset.
 */
public class CfgCodesetExample extends AbstractExample<CfgCodesetExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCodesetCodeEqualTo(String value) {
            return add("codeset_code =", value, "codesetCode");
        }
    }
}
