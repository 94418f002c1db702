/*
 * Static checks on a SplitRule's parameters, plus one method that works out the sales list row cap
 * to use. Each check throws SplitRuleParamException at the first rule that fails.
 * validateSplitRule runs four of the checks in a fixed order; validateCustomRemarkSize is left for
 * callers to invoke on their own. getSalesListMaxRow relies on validateSalesListMaxRow having
 * passed, because it unboxes the row count without a null check.
 */
package com.calnelor.phoenix.split.service;

import com.google.common.collect.ImmutableSet;
import com.calnelor.phoenix.split.constant.InvoiceType;
import com.calnelor.phoenix.split.constant.PreInvoiceTemplateVersionStatus;
import com.calnelor.phoenix.split.exception.SplitRuleParamException;
import com.calnelor.phoenix.split.model.SplitRule;

import java.util.Objects;

public class SplitRuleUtil {
    /**
     * Upper caps applied by getSalesListMaxRow: 99 rows for electronic invoices, 2000 for every
     * other type.
     */
    private static final int ELECTRONIC_SALES_LIST_MAX_ROW = 99;
    private static final int SALES_LIST_MAX_ROW = 2000;

    //销货清单参数验证
    public static void validateSaleListOption(SplitRule splitRule) {
        // Only the exact strings "0", "1" and "2" pass. A null option also fails here, because
        // ImmutableSet.contains(null) returns false.
        if (!ImmutableSet.of("0", "1", "2").contains(splitRule.getSaleListOption())) {
            throw new SplitRuleParamException("销货清单参数只能为：0-不启动销货清单,1-启动销货清单,2-强制启用销货清单");
        }
    }

    //发票明细最大行数验证
    public static void validateInvoiceItemMaxRow(SplitRule splitRule) {
        Integer invoiceItemMaxRow = splitRule.getInvoiceItemMaxRow();
        if (invoiceItemMaxRow == null) {
            throw new SplitRuleParamException("发票明细最大行数不能为空");
        }
        if (invoiceItemMaxRow < 1) {
            throw new SplitRuleParamException("发票明细最大行数必须大于0");
        }

        // Any invoice type that is not the electronic value, null included, takes the paper
        // branch. Both bounds come from enum values narrowed with byteValue.
        if (InvoiceType.ELECTRONIC.value().equals(splitRule.getInvoiceType())) {
            //电票明细最大不超过5
            if (invoiceItemMaxRow > PreInvoiceTemplateVersionStatus.FIVE.getValue().byteValue()) {
                throw new SplitRuleParamException("电票明细最大行数不能超过5");
            }
        } else {
            //纸票明细最大不超过8
            if (invoiceItemMaxRow > PreInvoiceTemplateVersionStatus.EIGHT.getValue().byteValue()) {
                throw new SplitRuleParamException("发票明细最大行数不能超过8");
            }
        }

    }

    //销货单清单最大行数验证
    public static void validateSalesListMaxRow(SplitRule splitRule) {
        // This check covers only presence and positivity. The upper cap is applied later by
        // getSalesListMaxRow rather than rejected here.
        if ("0".equals(splitRule.getSaleListOption())) {
            return; //不启用，不验证销货清单单据最大行数
        }

        Integer salesListMaxRow = splitRule.getSalesListMaxRow();
        if (salesListMaxRow == null) {
            throw new SplitRuleParamException("启用销货清时,单销货清单最大行数不能为空");
        }
        if (salesListMaxRow < 1) {
            throw new SplitRuleParamException("启用销货清时,，销货清单最大行数必须大于0");
        }
    }

    //获取最终的销货清账最大行数
    public static int getSalesListMaxRow(SplitRule splitRule) {
        if ("0".equals(splitRule.getSaleListOption())) {
            return 0; //不启用销货清单
        }

        // Example with option "1": electronic and 150 gives 99; paper and 150 stays 150; paper and
        // 3000 gives 2000. An electronic value of 50 falls to the second test, which fails, so it
        // stays 50.
        Integer salesListMaxRow = splitRule.getSalesListMaxRow();
        //电子发票时，不要大于99条
        if (InvoiceType.ELECTRONIC.value().equals(splitRule.getInvoiceType()) && salesListMaxRow > ELECTRONIC_SALES_LIST_MAX_ROW) {
            salesListMaxRow = ELECTRONIC_SALES_LIST_MAX_ROW;
        } else if (salesListMaxRow > SALES_LIST_MAX_ROW) {
            salesListMaxRow = SALES_LIST_MAX_ROW; //不要大于2000条
        }
        return salesListMaxRow;
    }

    public static void validateUnitPriceAmountOps(SplitRule splitRule) {
        try {
            // Byte.valueOf accepts only a decimal string in -128..127. Null, blank, non-numeric or
            // out-of-range text throws and is rethrown with the rule message.
            Byte.valueOf(splitRule.getUnitPriceAmountOps());
        } catch (Exception ex) {
            throw new SplitRuleParamException("打印单价数量规则有误");
        }
    }

    public static void validateCustomRemarkSize(SplitRule splitRule) {
        // A null size is allowed; only negative values are rejected.
        if (Objects.nonNull(splitRule.getCustomRemarkSize()) && splitRule.getCustomRemarkSize() < 0) {
            throw new SplitRuleParamException("自定义备注长度不能小于0");
        }
    }

    /**
     * The sale list option is checked first, because validateSalesListMaxRow skips its work when
     * the option is "0".
     */
    public static void validateSplitRule(SplitRule splitRule) {
        SplitRuleUtil.validateSaleListOption(splitRule);
        SplitRuleUtil.validateInvoiceItemMaxRow(splitRule);
        SplitRuleUtil.validateSalesListMaxRow(splitRule);
        SplitRuleUtil.validateUnitPriceAmountOps(splitRule);
    }
}
