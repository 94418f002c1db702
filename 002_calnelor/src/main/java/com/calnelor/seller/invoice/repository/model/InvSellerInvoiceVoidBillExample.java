/*
 * Builds filter conditions for inv_seller_invoice_void_bill queries through the Criteria that
 * createCriteriaInternal supplies to the AbstractExample base. Each method adds one condition with
 * an SQL column fragment, a value and the entity property name, and returns a Criteria so calls
 * chain; bills can be found by invoice id, batch, invoice or origin invoice code and number, type,
 * serial number, audit status and status.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_void_bill (MyBatis Generator form).
 */
public class InvSellerInvoiceVoidBillExample extends AbstractExample<InvSellerInvoiceVoidBillExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSellerInvoiceIdEqualTo(Long value) {
            return add("seller_invoice_id =", value, "sellerInvoiceId");
        }

        public Criteria andSellerInvoiceIdIn(List<Long> values) {
            return add("seller_invoice_id in", values, "sellerInvoiceId");
        }

        public Criteria andAuditStatusEqualTo(Integer value) {
            return add("audit_status =", value, "auditStatus");
        }

        public Criteria andAuditStatusNotEqualTo(Integer value) {
            // Under SQL rules NULL is never unequal to a value, so a bill whose audit_status is
            // NULL is excluded here, not kept.
            return add("audit_status <>", value, "auditStatus");
        }

        public Criteria andBatchNoEqualTo(Long value) {
            // batch_no is a Long column, so the value must be a Long; passing an int literal such
            // as 3 without the L suffix does not compile.
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andOriginInvoiceCodeEqualTo(String value) {
            // The origin pair filters on the original invoice's code and number, apart from
            // invoice_code and invoice_no above.
            return add("origin_invoice_code =", value, "originInvoiceCode");
        }

        public Criteria andOriginInvoiceNoEqualTo(String value) {
            return add("origin_invoice_no =", value, "originInvoiceNo");
        }

        public Criteria andSerialNoEqualTo(String value) {
            return add("serial_no =", value, "serialNo");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andStatusNotEqualTo(Integer value) {
            // As with audit_status, rows whose status is NULL fail this condition; filtering with
            // status <> 2, for example, keeps rows with status 1 and drops rows with status 2 or
            // NULL.
            return add("status <>", value, "status");
        }
    }
}
