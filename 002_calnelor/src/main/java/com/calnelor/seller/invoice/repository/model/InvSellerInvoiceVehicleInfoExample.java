/*
 * Builds filter conditions for inv_seller_invoice_vehicle_info queries by invoice id or seller
 * group, using the Criteria that createCriteriaInternal supplies to the AbstractExample base. Each
 * method adds an SQL column fragment, a value and the property name, and returns a Criteria for
 * chaining.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_vehicle_info (MyBatis Generator form).
 */
public class InvSellerInvoiceVehicleInfoExample extends AbstractExample<InvSellerInvoiceVehicleInfoExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andInvoiceIdEqualTo(Long value) {
            return add("invoice_id =", value, "invoiceId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andInvoiceIdIn(List<Long> values) {
            return add("invoice_id in", values, "invoiceId");
        }
    }
}
