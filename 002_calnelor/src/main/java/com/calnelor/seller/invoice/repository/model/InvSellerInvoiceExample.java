package com.calnelor.seller.invoice.repository.model;

import java.util.Date;
import java.util.List;

/**
 * Criteria for inv_seller_invoice (MyBatis Generator form).
 */
public class InvSellerInvoiceExample extends AbstractExample<InvSellerInvoiceExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        public Criteria andInvoiceCodeEqualTo(String value) {
            return add("invoice_code =", value, "invoiceCode");
        }

        public Criteria andInvoiceNoEqualTo(String value) {
            return add("invoice_no =", value, "invoiceNo");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("id =", value, "id");
        }

        public Criteria andIdIn(List<Long> values) {
            return add("id in", values, "id");
        }

        public Criteria andIdNotIn(List<Long> values) {
            return add("id not in", values, "id");
        }

        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }

        public Criteria andBatchNoIn(List<Long> values) {
            return add("batch_no in", values, "batchNo");
        }

        public Criteria andPreInvoiceIdEqualTo(Long value) {
            return add("pre_invoice_id =", value, "preInvoiceId");
        }

        public Criteria andPreInvoiceIdIn(List<Long> values) {
            return add("pre_invoice_id in", values, "preInvoiceId");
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

        public Criteria andOriginInvoiceCodeEqualTo(String value) {
            return add("origin_invoice_code =", value, "originInvoiceCode");
        }

        public Criteria andAllElectricInvoiceNoEqualTo(String value) {
            return add("all_electric_invoice_no =", value, "allElectricInvoiceNo");
        }

        public Criteria andAllElectricInvoiceNoIn(List<String> values) {
            return add("all_electric_invoice_no in", values, "allElectricInvoiceNo");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andSellerGroupIdIn(List<Long> values) {
            return add("seller_group_id in", values, "sellerGroupId");
        }

        public Criteria andOriginInvoiceNoEqualTo(String value) {
            return add("origin_invoice_no =", value, "originInvoiceNo");
        }

        public Criteria andSalesbillIdEqualTo(String value) {
            return add("salesbill_id =", value, "salesbillId");
        }

        public Criteria andSalesbillIdIn(List<String> values) {
            return add("salesbill_id in", values, "salesbillId");
        }

        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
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

        public Criteria andLockFlagNotIn(List<Integer> values) {
            return add("lock_flag not in", values, "lockFlag");
        }

        public Criteria andRedFlagIn(List<Integer> values) {
            return add("red_flag in", values, "redFlag");
        }

        public Criteria andMatchedStatusEqualTo(Integer value) {
            return add("matched_status =", value, "matchedStatus");
        }

        public Criteria andInvoiceOriginEqualTo(String value) {
            return add("invoice_origin =", value, "invoiceOrigin");
        }

        public Criteria andPaperDrawDateGreaterThanOrEqualTo(Date value) {
            return add("paper_draw_date >=", value, "paperDrawDate");
        }

        public Criteria andPaperDrawDateLessThan(Date value) {
            return add("paper_draw_date <", value, "paperDrawDate");
        }

        public Criteria andInvoiceTypeEqualTo(String value) {
            return add("invoice_type =", value, "invoiceType");
        }

        public Criteria andInvoiceColorIn(List<String> values) {
            return add("invoice_color in", values, "invoiceColor");
        }

        public Criteria andHandleStatusIn(List<String> values) {
            return add("handle_status in", values, "handleStatus");
        }

        public Criteria andPurchaserTaxNoEqualTo(String value) {
            return add("purchaser_tax_no =", value, "purchaserTaxNo");
        }

        public Criteria andRedNotificationNoEqualTo(String value) {
            return add("red_notification_no =", value, "redNotificationNo");
        }

        public Criteria andSellerTaxNoEqualTo(String value) {
            return add("seller_tax_no =", value, "sellerTaxNo");
        }

        public Criteria andSalesbillNoIn(List<String> values) {
            return add("salesbill_no in", values, "salesbillNo");
        }

        public Criteria andBillTypeEqualTo(String value) {
            return add("bill_type =", value, "billType");
        }

        public Criteria andCreateTimeGreaterThanOrEqualTo(Date value) {
            return add("create_time >=", value, "createTime");
        }

        public Criteria andCreateTimeLessThan(Date value) {
            return add("create_time <", value, "createTime");
        }

        public Criteria andRedFlagEqualTo(Integer value) {
            return add("red_flag =", value, "redFlag");
        }

        public Criteria andPaperDrawDateLessThanOrEqualTo(Date value) {
            return add("paper_draw_date <=", value, "paperDrawDate");
        }

        public Criteria andVirtualFlagIn(List<String> values) {
            return add("virtual_flag in", values, "virtualFlag");
        }
    }
}
