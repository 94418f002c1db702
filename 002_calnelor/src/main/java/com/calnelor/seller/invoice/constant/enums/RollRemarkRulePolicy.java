/*
 * Supplies remark and detail-line limits for each roll paper size. Each constant acts as a
 * RemarkGenerator: it trims the remark to its own size and returns a default line count when none
 * is configured. getInstanceBySku picks a policy by sku id and falls back to the 76*177 roll for
 * any unmatched id.
 */
package com.calnelor.seller.invoice.constant.enums;

import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceExt;
import com.calnelor.seller.invoice.split.rule.RemarkGenerator;

public enum RollRemarkRulePolicy implements RemarkGenerator {
    ROLL_57_177("57*177",6,136, "2"),
    ROLL_76_177("76*177",13,170, "1");

    private String skuName;
    private int defaultMaxLine;
    private int remarkSize;

    private String skuId;

    RollRemarkRulePolicy(String skuName, int defaultMaxLine, int remarkSize, String skuId){
        this.skuName = skuName;
        this.defaultMaxLine = defaultMaxLine;
        // Only half of the given size is stored. ROLL_57_177 keeps 68 and ROLL_76_177 keeps 85 as
        // the limit passed to toLegalRemark.
        this.remarkSize = remarkSize / 2;
        this.skuId = skuId;
    }

    @Override
    public void generate(InvSellerPreInvoiceExt preInvoice, String remark) {
        preInvoice.setRemark(RemarkGenerator.toLegalRemark(remark, remarkSize));
    }

    @Override
    public int getDetailsLine(Integer line) {
        // Null or zero falls back to the policy default, which is 6 lines for 57*177 and 13 for
        // 76*177. Any other value, negatives included, is returned unchanged.
        return (line == null || line == 0) ? defaultMaxLine : line;
    }

    public static RollRemarkRulePolicy getInstanceBySku(String sku){
        RollRemarkRulePolicy[] policies = RollRemarkRulePolicy.values();
        for (RollRemarkRulePolicy policy : policies){
            // equals is called on the constant's own id, so a null sku matches nothing and gets
            // the ROLL_76_177 fallback.
            if(policy.skuId.equals(sku)){
                return policy;
            }
        }
        return RollRemarkRulePolicy.ROLL_76_177;
    }
}
