/*
 * Builds where-clauses for the original sales detail table by pre-invoice, pre-invoice item, row
 * id, original sales bill number or id, seller group and status. Each method passes add an SQL
 * fragment, a value and the entity property, and returns the Criteria from add so that conditions
 * chain.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_original_sales_detail (MyBatis Generator form).
 */
public class InvSellerPreOriginalSalesDetailExample extends AbstractExample<InvSellerPreOriginalSalesDetailExample.Criteria> {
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
         * Selects by item rather than by pre-invoice, to reach only the lines under particular
         * pre-invoice items.
         */
        public Criteria andPreInvoiceItemIdIn(List<Long> values) {
            return add("pre_invoice_item_id in", values, "preInvoiceItemId");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andOriginalSalesbillNoEqualTo(String value) {
            return add("original_salesbill_no =", value, "originalSalesbillNo");
        }

        /**
         * Adds no % wildcards itself, so a caller wanting a prefix match passes the whole pattern,
         * such as a bill number followed by %.
         */
        public Criteria andOriginalSalesbillNoLike(String value) {
            return add("original_salesbill_no like", value, "originalSalesbillNo");
        }

        /**
         * This is the exact-list form; use it instead of several like conditions when the full
         * numbers are known.
         */
        public Criteria andOriginalSalesbillNoIn(List<String> values) {
            return add("original_salesbill_no in", values, "originalSalesbillNo");
        }

        public Criteria andOriginalSalesbillIdEqualTo(Long value) {
            return add("original_salesbill_id =", value, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillIdIn(List<Long> values) {
            return add("original_salesbill_id in", values, "originalSalesbillId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        /**
         * Status is compared as a String, matching the entity's String status field.
         */
        public Criteria andStatusEqualTo(String value) {
            return add("status =", value, "status");
        }
    }
}
