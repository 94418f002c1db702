/*
 * Builds exact-match conditions over cfg_issue_user_info through the Criteria that
 * createCriteriaInternal hands to AbstractExample. Rows are narrowed by company tax number,
 * sys_org_id, group id and user id, and there are no list forms. Each method passes add a column
 * with its = operator, the value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_issue_user_info.
 */
public class CfgIssueUserInfoExample extends AbstractExample<CfgIssueUserInfoExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andCompanyTaxNoEqualTo(String value) {
            return add("company_tax_no =", value, "companyTaxNo");
        }

        public Criteria andGroupIdEqualTo(Long value) {
            return add("group_id =", value, "groupId");
        }

        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }

        public Criteria andUserIdEqualTo(Long value) {
            return add("user_id =", value, "userId");
        }
    }
}
