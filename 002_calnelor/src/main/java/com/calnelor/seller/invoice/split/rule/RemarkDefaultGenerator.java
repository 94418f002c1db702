/*
 * Sets a pre-invoice's remark, trimmed by RemarkGenerator.toLegalRemark to a length limit chosen
 * by invoice type. It also picks which RemarkGenerator applies: roll invoices get one looked up by
 * SKU from RollRemarkRulePolicy, and every other type gets the shared singleton.
 */
package com.calnelor.seller.invoice.split.rule;

import com.calnelor.seller.invoice.constant.enums.InvoiceType;
import com.calnelor.seller.invoice.constant.enums.RollRemarkRulePolicy;
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;

import org.apache.commons.lang3.StringUtils;

public class RemarkDefaultGenerator implements RemarkGenerator {

    public static final RemarkGenerator INSTANCE = new RemarkDefaultGenerator();
    private RemarkDefaultGenerator() {}

    @Override
    public void generate(InvSellerPreInvoiceExt preInvoice, String remark) {
        // A null or empty remark is stored as an empty string, never left null.
        if (StringUtils.isNotEmpty(remark)) {
            // 168 is the limit for every type except electronic.
            int rLimit = 168;//纸票的发票备注限制是168
            if (InvoiceType.ELECTRONIC.value().equals(preInvoice.getInvoiceType())) {
                rLimit = 65;//电票的备注限制是65
            }
            preInvoice.setRemark(RemarkGenerator.toLegalRemark(remark, rLimit));
        } else {
            preInvoice.setRemark("");
        }
    }

    @Override
    public int getDetailsLine(Integer line) {
        // Returns the count unchanged. A null Integer would fail on unboxing.
        return line;
    }

    public static RemarkGenerator getGenerator(String invoiceType, String sku) {
        if (InvoiceType.NORMAL_ROLL.value().equals(invoiceType)) {
            return RollRemarkRulePolicy.getInstanceBySku(sku);
        }
        return INSTANCE;
    }

}
