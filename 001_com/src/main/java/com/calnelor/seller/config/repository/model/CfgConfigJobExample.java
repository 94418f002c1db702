/*
 * Builds query conditions over cfg_config_job for AbstractExample, through the Criteria that
 * createCriteriaInternal supplies. Jobs are filtered by config id (one or a list), by a list of
 * job ids, and by exact job type or job status. Each method passes add the column with its
 * operator, the value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_config_job.
 */
public class CfgConfigJobExample extends AbstractExample<CfgConfigJobExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andConfigIdEqualTo(Long value) {
            return add("config_id =", value, "configId");
        }

        public Criteria andConfigIdIn(List<Long> values) {
            return add("config_id in", values, "configId");
        }

        public Criteria andJobIdIn(List<Long> values) {
            return add("job_id in", values, "jobId");
        }

        public Criteria andJobStatusEqualTo(Integer value) {
            return add("job_status =", value, "jobStatus");
        }

        public Criteria andJobTypeEqualTo(Integer value) {
            return add("job_type =", value, "jobType");
        }
    }
}
