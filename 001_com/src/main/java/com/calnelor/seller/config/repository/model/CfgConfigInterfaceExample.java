/*
 * Filters cfg_config_interface rows by batch number or process flag; both methods forward an SQL
 * fragment, value and property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_config_interface.
 */
public class CfgConfigInterfaceExample extends AbstractExample<CfgConfigInterfaceExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andProcessFlagEqualTo(String value) {
            return add("process_flag =", value, "processFlag");
        }
    }
}
