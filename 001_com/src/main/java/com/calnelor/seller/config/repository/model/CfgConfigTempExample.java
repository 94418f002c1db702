/*
 * Builds the one condition this table supports, an exact md5 match, through the Criteria that
 * createCriteriaInternal hands to AbstractExample.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_config_temp.
 */
public class CfgConfigTempExample extends AbstractExample<CfgConfigTempExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andMd5EqualTo(String value) {
            return add("md5 =", value, "md5");
        }
    }
}
