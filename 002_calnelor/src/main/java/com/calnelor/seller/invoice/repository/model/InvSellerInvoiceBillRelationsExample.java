/*
 * Builds conditions on the relation table through five Criteria methods. Each passes a
 * column-and-operator fragment, the value and the entity property name to the inherited add.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_bill_relations (MyBatis Generator form).
 */
public class InvSellerInvoiceBillRelationsExample extends AbstractExample<InvSellerInvoiceBillRelationsExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andInvoiceIdEqualTo(Long value) {
            return add("invoice_id =", value, "invoiceId");
        }

        /**
         * The list is passed to add unchanged; nothing here checks it for null, emptiness or
         * repeated ids.
         */
        public Criteria andSalesbillItemIdIn(List<Long> values) {
            return add("salesbill_item_id in", values, "salesbillItemId");
        }

        public Criteria andInvoiceItemIdIn(List<Long> values) {
            return add("invoice_item_id in", values, "invoiceItemId");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
