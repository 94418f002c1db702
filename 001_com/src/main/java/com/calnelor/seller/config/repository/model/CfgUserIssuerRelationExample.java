/*
 * Builds query conditions over cfg_user_issuer_relation through the Criteria that
 * createCriteriaInternal supplies to AbstractExample. Relations can be filtered by exact match on
 * tenant, status, relation type, issuer, mobile, email, unique key and user name. Tax number and
 * user id can be matched either singly or from a list. Each method passes add a column with its
 * operator, the value and the entity property name.
 */
package com.calnelor.seller.config.repository.model;

import java.util.List;

/**
 * Conditions, order and paging of a query on cfg_user_issuer_relation.
 */
public class CfgUserIssuerRelationExample extends AbstractExample<CfgUserIssuerRelationExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andEmailEqualTo(String value) {
            return add("email =", value, "email");
        }

        public Criteria andIssuerEqualTo(String value) {
            return add("issuer =", value, "issuer");
        }

        public Criteria andMobileEqualTo(String value) {
            return add("mobile =", value, "mobile");
        }

        public Criteria andRelationTypeEqualTo(Integer value) {
            return add("relation_type =", value, "relationType");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andTaxNoEqualTo(String value) {
            return add("tax_no =", value, "taxNo");
        }

        /**
         * Passes a List for an in match; it is the bulk form of andTaxNoEqualTo above.
         */
        public Criteria andTaxNoIn(List<String> values) {
            return add("tax_no in", values, "taxNo");
        }

        public Criteria andTenantIdEqualTo(Long value) {
            return add("tenant_id =", value, "tenantId");
        }

        /**
         * unique_key is matched exactly; this Criteria has no like or pattern form for it.
         */
        public Criteria andUniqueKeyEqualTo(String value) {
            return add("unique_key =", value, "uniqueKey");
        }

        public Criteria andUserIdEqualTo(Long value) {
            return add("user_id =", value, "userId");
        }

        public Criteria andUserIdIn(List<Long> values) {
            return add("user_id in", values, "userId");
        }

        public Criteria andUserNameEqualTo(String value) {
            return add("user_name =", value, "userName");
        }
    }
}
