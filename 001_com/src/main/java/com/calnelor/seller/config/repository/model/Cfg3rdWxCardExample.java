/*
 * Builds query conditions on cfg_3rd_wx_card; its one filter matches rows by sys_org_id, passing
 * the column fragment, the value and the property name to the inherited add.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_3rd_wx_card.
 */
public class Cfg3rdWxCardExample extends AbstractExample<Cfg3rdWxCardExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }
    }
}
