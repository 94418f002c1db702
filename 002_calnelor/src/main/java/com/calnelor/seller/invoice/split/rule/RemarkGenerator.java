/*
 * Rules that fill a pre-invoice remark and report detail line counts. toLegalRemark trims and cuts
 * text to a limit: null gives "", and " abc " with limit 2 gives "ab".
 */
package com.calnelor.seller.invoice.split.rule;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;

/**
 * 预制发票备注生成规则
 */
public interface RemarkGenerator {

    /**
     * 生成预制发票备注
     */
    void generate(InvSellerPreInvoiceExt preInvoice, String remark);

    /**
     * 发票明细行数
     */
    int getDetailsLine(Integer line);

    /**
     * 去掉首尾空白，超长部分截掉
     */
    static String toLegalRemark(String remark, int remarkSizeLimit) {
        String result = remark == null ? "" : remark.trim();
        return result.length() > remarkSizeLimit ? result.substring(0, remarkSizeLimit) : result;
    }
}
