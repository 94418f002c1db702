/*
 * Filters cfg_all_electric_issuer_record by seller group or by unique key; each method hands an
 * SQL column-and-operator fragment, the value and the property name to the inherited add and
 * returns the result typed as Criteria.
 */
package com.calnelor.seller.config.repository.model;

/**
 * Conditions, order and paging of a query on cfg_all_electric_issuer_record.
 */
public class CfgAllElectricIssuerRecordExample extends AbstractExample<CfgAllElectricIssuerRecordExample.Criteria> {

    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends AbstractCriteria<Criteria> {
        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andUniqueKeyEqualTo(String value) {
            return add("unique_key =", value, "uniqueKey");
        }
    }
}
