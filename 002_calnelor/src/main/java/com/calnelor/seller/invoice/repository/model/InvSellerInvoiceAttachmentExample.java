/*
 * Criteria for attachment rows: outBatchNo by value or list, plus equality on batchNo, status,
 * file type and seller group.
 */
package com.calnelor.seller.invoice.repository.model;

import java.util.List;

/**
 * Criteria for inv_seller_invoice_attachment (MyBatis Generator form).
 */
public class InvSellerInvoiceAttachmentExample extends AbstractExample<InvSellerInvoiceAttachmentExample.Criteria> {
    @Override
    protected Criteria createCriteriaInternal() {
        return new Criteria();
    }

    public static class Criteria extends GeneratedCriteria<Criteria> {
        /**
         * out_batch_no and batch_no are separate columns with their own methods; choosing the
         * wrong one filters on a different column.
         */
        public Criteria andOutBatchNoEqualTo(Long value) {
            return add("out_batch_no =", value, "outBatchNo");
        }

        public Criteria andOutBatchNoIn(List<Long> values) {
            return add("out_batch_no in", values, "outBatchNo");
        }

        /**
         * Status and file type are Integer equalities; a null argument throws rather than meaning
         * any value.
         */
        public Criteria andStatusEqualTo(Integer value) {
            return add("status =", value, "status");
        }

        public Criteria andFileTypeEqualTo(Integer value) {
            return add("file_type =", value, "fileType");
        }

        public Criteria andSellerGroupIdEqualTo(Long value) {
            return add("seller_group_id =", value, "sellerGroupId");
        }

        public Criteria andBatchNoEqualTo(Long value) {
            return add("batch_no =", value, "batchNo");
        }
    }
}
