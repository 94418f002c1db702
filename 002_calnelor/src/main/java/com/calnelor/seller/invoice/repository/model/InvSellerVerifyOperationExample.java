/*
 * Builds WHERE conditions for inv_seller_verify_operation queries. The base obtains a Criteria
 * through createCriteriaInternal, and the two methods add equality tests on serial_no and id.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_verify_operation (MyBatis Generator form).
 */
public class InvSellerVerifyOperationExample extends AbstractExample<InvSellerVerifyOperationExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSerialNoEqualTo(String value) {
            return add("serial_no =", value, "serialNo");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }
    }
}
