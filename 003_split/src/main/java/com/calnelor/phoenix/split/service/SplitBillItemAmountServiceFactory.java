/*
 * Spring component that holds two amount-splitting implementations, injected by bean name, and
 * hands one out per rule according to the rule's with-tax limit flag. Both beans must exist under
 * those exact names, because a required @Autowired field with no matching bean stops the context
 * from starting.
 */
package com.calnelor.phoenix.split.service;

import com.calnelor.phoenix.split.model.SplitRule;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 按规则选择明细金额拆分方式：限额为含税金额时按含税金额拆分，否则按不含税金额拆分
 */
@Component
public class SplitBillItemAmountServiceFactory {

    @Autowired
    @Qualifier("defaultSplitBillItemAmountServiceImpl")
    private SplitBillItemAmountService byAmountWithoutTax;

    @Autowired
    @Qualifier("splitBillItemByAmountWithTaxServiceImpl")
    private SplitBillItemAmountService byAmountWithTax;

    /**
     * The rule must be non-null. In the test, a rule with limitIsAmountWithTax true and a 1130
     * limit is expected to give pieces of 1130.00 with tax.
     */
    public SplitBillItemAmountService getByRule(SplitRule rule) {
        return rule.isLimitIsAmountWithTax() ? byAmountWithTax : byAmountWithoutTax;
    }
}
