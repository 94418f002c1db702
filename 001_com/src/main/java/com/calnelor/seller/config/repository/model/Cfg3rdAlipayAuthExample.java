/*
 * Criteria for the Alipay authorisation table, with one method per column condition. All of them
 * go through AbstractCriteria.add, so a null argument throws rather than being skipped.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_3rd_alipay_auth.
 */
public class Cfg3rdAlipayAuthExample extends AbstractExample<Cfg3rdAlipayAuthExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andAppIdEqualTo(String value) {
            return add("app_id =", value, "appId");
        }

        public Criteria andIsDeletedEqualTo(Boolean value) {
            return add("is_deleted =", value, "isDeleted");
        }

        /**
         * Used in one criteria together with andThirdPartyCodeIn, both conditions must hold, since
         * conditions join by AND.
         */
        public Criteria andThirdPartyCodeEqualTo(String value) {
            return add("third_party_code =", value, "thirdPartyCode");
        }

        public Criteria andThirdPartyCodeIn(List<String> values) {
            // Only a null list throws; an empty list is added like any other value.
            return add("third_party_code in", values, "thirdPartyCode");
        }

        public Criteria andTypeEqualTo(Integer value) {
            return add("type =", value, "type");
        }
    }
}
