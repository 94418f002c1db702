/*
 * Builds filter conditions for the pre-bill detail table, mostly on the keys that tie a detail row
 * to batches, sales bills, pre-invoices and seller groups. Each and... method passes add the
 * column with its operator, the value or list, and the entity property name, and returns a
 * Criteria so tests can be chained.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_bill_detail (MyBatis Generator form).
 */
public class InvSellerPreBillDetailExample extends AbstractExample<InvSellerPreBillDetailExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andBatchNoIn(List<Long> values) {
            return add("batch_no in", values, "batchNo");
        }

        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        public Criteria andSalesbillIdIn(List<Long> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        /**
         * With value 5, rows whose pre_invoice_id is NULL are excluded together with rows equal to
         * 5, since NULL <> 5 is unknown in SQL.
         */
        public Criteria andPreInvoiceIdNotEqualTo(Long value) {
            return add("pre_invoice_id <>", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        /**
         * Fetches several detail rows by id in one query; absent ids simply match nothing.
         */
        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andPreInvoiceItemIdEqualTo(Long value) {
            return add("pre_invoice_item_id =", value, "preInvoiceItemId");
        }

        public Criteria andSalesbillNoEqualTo(String value) {
            return add("salesbill_no =", value, "salesbillNo");
        }

        /**
         * Takes Strings to match the String salesbillNo of the entity, while the salesbill_id
         * tests take Longs.
         */
        public Criteria andSalesbillNoIn(List<String> values) {
            return add("salesbill_no in", values, "salesbillNo");
        }

        public Criteria andSalesbillItemIdEqualTo(Long value) {
            return add("salesbill_item_id =", value, "salesbillItemId");
        }

        /**
         * Matches detail rows for any listed bill line, e.g. [3, 4] keeps rows of either line.
         */
        public Criteria andSalesbillItemIdIn(List<Long> values) {
            return add("salesbill_item_id in", values, "salesbillItemId");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        /**
         * Compares against a String because status is a String in InvSellerPreBillDetailEntity,
         * unlike the Integer status tests of the pre-invoice criteria.
         */
        public Criteria andStatusEqualTo(String value) {
            return add("status =", value, "status");
        }
    }
}
