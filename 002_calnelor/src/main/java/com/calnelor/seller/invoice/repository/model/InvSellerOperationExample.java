/*
 * Builds filter conditions for queries on the operation table; each and... method hands add a
 * column-and-operator string, the value or list, and the entity property name, and returns a
 * Criteria. Business ids can be tested on two distinct columns, businness_id and business_id, each
 * with equality and in.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_operation (MyBatis Generator form).
 */
public class InvSellerOperationExample extends AbstractExample<InvSellerOperationExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * Targets businness_id, not business_id; the two are different columns, so a value stored
         * in one is not found by the method for the other.
         */
        public Criteria andBusinnessIdEqualTo(Long value) {
            return add("businness_id =", value, "businnessId");
        }

        public Criteria andBusinnessIdIn(List<Long> values) {
            return add("businness_id in", values, "businnessId");
        }

        public Criteria andTxIdEqualTo(Long value) {
            return add("tx_id =", value, "txId");
        }

        public Criteria andSerialNoEqualTo(Long value) {
            return add("serial_no =", value, "serialNo");
        }

        /**
         * Targets business_id, the column behind the businessId property rather than businnessId.
         */
        public Criteria andBusinessIdEqualTo(Long value) {
            return add("business_id =", value, "businessId");
        }

        public Criteria andBusinessIdIn(List<Long> values) {
            return add("business_id in", values, "businessId");
        }

        public Criteria andProcessStatusEqualTo(Integer value) {
            return add("process_status =", value, "processStatus");
        }

        public Criteria andOperationTypeEqualTo(Integer value) {
            return add("operation_type =", value, "operationType");
        }

        /**
         * Matches rows whose operation_type equals any list element; a null element in the list
         * matches nothing.
         */
        public Criteria andOperationTypeIn(List<Integer> values) {
            return add("operation_type in", values, "operationType");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }
    }
}
