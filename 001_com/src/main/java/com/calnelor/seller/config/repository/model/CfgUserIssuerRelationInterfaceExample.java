/*
 * Builds query conditions over cfg_user_issuer_relation_interface through the Criteria that
 * createCriteriaInternal hands to AbstractExample, selecting rows by a list of ids or by an exact
 * process flag.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_user_issuer_relation_interface.
 */
public class CfgUserIssuerRelationInterfaceExample extends AbstractExample<CfgUserIssuerRelationInterfaceExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andProcessFlagEqualTo(String value) {
            return add("process_flag =", value, "processFlag");
        }
    }
}
