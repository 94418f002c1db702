/*
 * Builds where-clauses for the pre-sales detail table by pre-invoice, pre-invoice item, sales bill
 * id or number, row id and seller group. Each method passes add the SQL fragment, the value and
 * the property name.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_sales_detail (MyBatis Generator form).
 */
public class InvSellerPreSalesDetailExample extends AbstractExample<InvSellerPreSalesDetailExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        /**
         * Sales bill id and number are separate conditions, so a query can use either one or both,
         * and when both sit in one Criteria a row must meet both.
         */
        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andSalesbillNoEqualTo(String value) {
            return add("salesbill_no =", value, "salesbillNo");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        /**
         * Picks the sales lines behind one pre-invoice item.
         */
        public Criteria andPreInvoiceItemIdEqualTo(Long value) {
            return add("pre_invoice_item_id =", value, "preInvoiceItemId");
        }
    }
}
