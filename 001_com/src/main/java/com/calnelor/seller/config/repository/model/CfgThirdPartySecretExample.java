/*
 * Builds exact-match conditions over cfg_third_party_secret through the Criteria that
 * createCriteriaInternal supplies to AbstractExample. A row is found by app id or third-party
 * code, and andIsDeletedEqualTo lets a query keep or drop rows by their deleted flag.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_third_party_secret.
 */
public class CfgThirdPartySecretExample extends AbstractExample<CfgThirdPartySecretExample.Criteria> {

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

        public Criteria andThirdPartyCodeEqualTo(String value) {
            return add("third_party_code =", value, "thirdPartyCode");
        }
    }
}
