/*
 * Builds filter conditions for queries on the make-out request table. Each and... method of
 * Criteria passes the inherited add a string made of a column name and an SQL operator, the value
 * or list, and the matching entity property name, and returns a Criteria so several tests can be
 * written as one chained expression. createCriteriaInternal returns a new Criteria on every call.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_make_out_request (MyBatis Generator form).
 */
public class InvSellerMakeOutRequestExample extends AbstractExample<InvSellerMakeOutRequestExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * A row whose pre_invoice_id is NULL never satisfies = in SQL, so this test cannot select
         * requests that have no pre-invoice.
         */
        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        /**
         * Matches rows whose pre_invoice_id equals any list element; [5, 5, 7] selects the same
         * rows as [5, 7].
         */
        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
        }

        public Criteria andTxIdEqualTo(Long value) {
            return add("tx_id =", value, "txId");
        }

        /**
         * Uses <>, so besides rows equal to the value, rows whose tx_id is NULL are also left out,
         * because NULL <> 5 is unknown in SQL.
         */
        public Criteria andTxIdNotEqualTo(Long value) {
            return add("tx_id <>", value, "txId");
        }

        /**
         * Each listed tx_id is compared by equality; a null element in the list matches no row.
         */
        public Criteria andTxIdIn(List<Long> values) {
            return add("tx_id in", values, "txId");
        }

        public Criteria andSerialNoEqualTo(Long value) {
            return add("serial_no =", value, "serialNo");
        }

        public Criteria andSerialNoIn(List<Long> values) {
            return add("serial_no in", values, "serialNo");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        /**
         * Numeric equality on process_status; the Integer argument binds as a number.
         */
        public Criteria andProcessStatusEqualTo(Integer value) {
            return add("process_status =", value, "processStatus");
        }

        /**
         * One list of process codes replaces several ORed equality tests, e.g. [1, 2] keeps rows
         * with either code.
         */
        public Criteria andProcessStatusIn(List<Integer> values) {
            return add("process_status in", values, "processStatus");
        }

        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        public Criteria andReleaseTypeEqualTo(Integer value) {
            return add("release_type =", value, "releaseType");
        }

        public Criteria andReleaseTypeIn(List<Integer> values) {
            return add("release_type in", values, "releaseType");
        }

        public Criteria andAutoFlagIn(List<Integer> values) {
            return add("auto_flag in", values, "autoFlag");
        }

        /**
         * Equality on batch_no; rows with NULL batch_no never match.
         */
        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andBatchNoIn(List<Long> values) {
            return add("batch_no in", values, "batchNo");
        }

        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        /**
         * Exact text match on invoice_no, so leading zeros count: '0012' does not equal '12'.
         */
        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andInvoiceOriginEqualTo(String value) {
            return add("invoice_origin =", value, "invoiceOrigin");
        }

        public Criteria andLockFlagEqualTo(Integer value) {
            return add("lock_flag =", value, "lockFlag");
        }

        public Criteria andMatchedStatusEqualTo(String value) {
            return add("matched_status =", value, "matchedStatus");
        }

        public Criteria andPurchaserNameEqualTo(String value) {
            return add("purchaser_name =", value, "purchaserName");
        }

        public Criteria andRedFlagEqualTo(Integer value) {
            return add("red_flag =", value, "redFlag");
        }

        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        /**
         * Strict comparison: with 100 a row whose salesbill_id is exactly 100 is not returned, and
         * 101 is the first id that can match.
         */
        public Criteria andSalesbillIdGreaterThan(Long value) {
            return add("salesbill_id >", value, "salesbillId");
        }

        public Criteria andSalesbillIdIn(List<Long> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        public Criteria andSalesbillItemIdIn(List<Long> values) {
            return add("salesbill_item_id in", values, "salesbillItemId");
        }

        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        /**
         * seller_name <> value also drops rows with NULL seller_name, so it is not the exact
         * complement of andSellerNameEqualTo.
         */
        public Criteria andSellerNameNotEqualTo(String value) {
            return add("seller_name <>", value, "sellerName");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        /**
         * With value 2, rows whose status is NULL are excluded together with rows whose status is
         * 2.
         */
        public Criteria andStatusNotEqualTo(Integer value) {
            return add("status <>", value, "status");
        }

        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }

        /**
         * If the list holds a null element, SQL evaluates not in as unknown for every row and
         * nothing matches; rows with NULL status are excluded as well.
         */
        public Criteria andStatusNotIn(List<Integer> values) {
            return add("status not in", values, "status");
        }
    }
}
