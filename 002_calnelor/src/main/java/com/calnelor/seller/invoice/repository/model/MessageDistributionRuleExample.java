/*
 * Builds WHERE conditions for message_distribution_rule queries. Each method adds one equality
 * test through the inherited add and returns the Criteria, so rule lookups chain tests on bill
 * type, business bill type, invoice type, message type, tenant ids and status.
 */
package com.calnelor.seller.invoice.repository.model;

/**
 * Criteria for message_distribution_rule (MyBatis Generator form).
 */
public class MessageDistributionRuleExample extends AbstractExample<MessageDistributionRuleExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andBillTypeEqualTo(String value) {
            return add("bill_type =", value, "billType");
        }

        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andMsgTypeEqualTo(Integer value) {
            return add("msg_type =", value, "msgType");
        }

        /**
         * Tenant ids are compared as Long, matching the entity's purchaserTenantId and
         * sellerTenantId fields.
         */
        public Criteria andPurchaserTenantIdEqualTo(Long value) {
            return add("purchaser_tenant_id =", value, "purchaserTenantId");
        }

        public Criteria andSellerTenantIdEqualTo(Long value) {
            return add("seller_tenant_id =", value, "sellerTenantId");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }
    }
}
