/*
 * Query criteria for t_elastic_config. Its one condition matches rows whose table_name is in a
 * given list, which lets configurations be looked up for several tables at once.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for t_elastic_config (MyBatis Generator form).
 */
public class TElasticConfigExample extends AbstractExample<TElasticConfigExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andTableNameIn(List<String> values) {
            return add("table_name in", values, "tableName");
        }
    }
}
