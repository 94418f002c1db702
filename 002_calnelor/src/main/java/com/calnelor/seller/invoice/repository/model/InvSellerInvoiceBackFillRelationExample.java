/*
 * Criteria for back-fill relation rows: equality on seller group, sales bill id, row id, invoice
 * number and code, plus a status inequality.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for inv_seller_invoice_back_fill_relation (MyBatis Generator form).
 */
public class InvSellerInvoiceBackFillRelationExample extends AbstractExample<InvSellerInvoiceBackFillRelationExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        /**
         * Number and code are separate equalities; add both to match a code-number pair.
         */
        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        /**
         * status <> excludes one status value; in SQL, rows with a null status also fail this test
         * and are not returned.
         */
        public Criteria andStatusNotEqualTo(Integer value) {
            return add("status <>", value, "status");
        }
    }
}
