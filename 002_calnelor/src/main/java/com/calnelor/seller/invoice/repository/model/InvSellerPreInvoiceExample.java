package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_pre_invoice (MyBatis Generator form).
 */
public class InvSellerPreInvoiceExample extends AbstractExample<InvSellerPreInvoiceExample.Criteria> {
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

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andStatusNotEqualTo(Integer value) {
            return add("status <>", value, "status");
        }

        public Criteria andStatusIn(List<Integer> values) {
            return add("status in", values, "status");
        }

        public Criteria andStatusNotIn(List<Integer> values) {
            return add("status not in", values, "status");
        }

        public Criteria andSellerNameEqualTo(String value) {
            return add("seller_name =", value, "sellerName");
        }

        public Criteria andSellerNameNotEqualTo(String value) {
            return add("seller_name <>", value, "sellerName");
        }

        public Criteria andPurchaserNameEqualTo(String value) {
            return add("purchaser_name =", value, "purchaserName");
        }

        public Criteria andBusinessBillTypeEqualTo(String value) {
            return add("business_bill_type =", value, "businessBillType");
        }

        public Criteria andSalesbillTypeEqualTo(String value) {
            return add("salesbill_type =", value, "salesbillType");
        }

        public Criteria andOriginInvoiceCodeEqualTo(String value) {
            return add("origin_invoice_code =", value, "originInvoiceCode");
        }

        public Criteria andLockFlagEqualTo(Integer value) {
            return add("lock_flag =", value, "lockFlag");
        }

        public Criteria andLockFlagNotEqualTo(Integer value) {
            return add("lock_flag <>", value, "lockFlag");
        }

        public Criteria andLockFlagIn(List<Integer> values) {
            return add("lock_flag in", values, "lockFlag");
        }

        public Criteria andSalesbillIdEqualTo(Long value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        public Criteria andSalesbillIdGreaterThan(Long value) {
            return add("salesbill_id >", value, "salesbillId");
        }

        public Criteria andSalesbillIdIn(List<Long> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
        }

        public Criteria andInvoiceTypeIn(List<String> values) {
            return add("invoice_type in", values, "invoiceType");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andOriginInvoiceNoEqualTo(String value) {
            return add("origin_invoice_no =", value, "originInvoiceNo");
        }

        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        public Criteria andSysOrgIdEqualTo(Long value) {
            return add("sys_org_id =", value, "sysOrgId");
        }

        public Criteria andRedNotificationNoEqualTo(String value) {
            return add("red_notification_no =", value, "redNotificationNo");
        }

        public Criteria andRedFlagEqualTo(Integer value) {
            return add("red_flag =", value, "redFlag");
        }

        public Criteria andRedFlagIn(List<Integer> values) {
            return add("red_flag in", values, "redFlag");
        }

        public Criteria andSpecialInvoiceFlagIn(List<Integer> values) {
            return add("special_invoice_flag in", values, "specialInvoiceFlag");
        }

        public Criteria andOriginalSalesbillIdEqualTo(Long value) {
            return add("original_salesbill_id =", value, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillIdIn(List<Long> values) {
            return add("original_salesbill_id in", values, "originalSalesbillId");
        }

        public Criteria andOriginalSalesbillNoLike(String value) {
            return add("original_salesbill_no like", value, "originalSalesbillNo");
        }

        public Criteria andOriginalSalesbillNoIn(List<String> values) {
            return add("original_salesbill_no in", values, "originalSalesbillNo");
        }

        public Criteria andPurchaserGroupIdEqualTo(Long value) {
            return add("purchaser_group_id =", value, "purchaserGroupId");
        }

        public Criteria andPurchaserNoEqualTo(String value) {
            return add("purchaser_no =", value, "purchaserNo");
        }

        public Criteria andPurchaserTaxNoEqualTo(String value) {
            return add("purchaser_tax_no =", value, "purchaserTaxNo");
        }

        public Criteria andSellerNoEqualTo(String value) {
            return add("seller_no =", value, "sellerNo");
        }

        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        public Criteria andSerialNoEqualTo(String value) {
            return add("serial_no =", value, "serialNo");
        }

        public Criteria andSerialNoIn(List<String> values) {
            return add("serial_no in", values, "serialNo");
        }

        public Criteria andTxIdEqualTo(Long value) {
            return add("tx_id =", value, "txId");
        }

        public Criteria andTxIdIn(List<Long> values) {
            return add("tx_id in", values, "txId");
        }
    }
}
