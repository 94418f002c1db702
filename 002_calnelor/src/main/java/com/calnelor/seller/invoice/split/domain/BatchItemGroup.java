/*
 * Groups batch items under one split rule together with a flag string saying whether the group can
 * be made out, where "1" is the default and "0" means it cannot.
 */
package com.calnelor.seller.invoice.split.domain;

import com.calnelor.seller.config.client.parse.bean.InvoiceSplitrRuleDTO;
import com.calnelor.seller.invoice.client.model.BatchItem;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 分票分组模型
 */
public class BatchItemGroup {

    public static final String DEFAULT_CAN_MAKE_OUT = "1"; //默认可开

    public static final  String CAN_NOT_MAKE_OUT = "0";

    private InvoiceSplitrRuleDTO rule;

    private List<BatchItem> items;

    private String canMakeOut;

    /**
     * Keeps the rule and the list reference exactly as passed, without copying the list.
     */
    public BatchItemGroup(InvoiceSplitrRuleDTO rule, List<BatchItem> items, String canMakeOut) {
        this.rule = rule;
        this.items = items;
        this.canMakeOut = canMakeOut;
    }

    /**
     * Replaces a null, empty or whitespace-only canMakeOut with DEFAULT_CAN_MAKE_OUT before
     * building; the public constructor stores the value as given, so callers that want the default
     * must go through this factory.
     */
    public static BatchItemGroup newInstatnce(InvoiceSplitrRuleDTO rule, List<BatchItem> items, String canMakeOut){
        canMakeOut = StringUtils.isBlank(canMakeOut) ? DEFAULT_CAN_MAKE_OUT : canMakeOut;
        return new BatchItemGroup(rule,items,canMakeOut);
    }

    public List<BatchItem> getItems() {
        return items;
    }

    public void setItems(List<BatchItem> items) {
        this.items = items;
    }

    public InvoiceSplitrRuleDTO getRule() {
        return rule;
    }

    public void setRule(InvoiceSplitrRuleDTO rule) {
        this.rule = rule;
    }

    public String getCanMakeOut() {
        return canMakeOut;
    }

    public void setCanMakeOut(String canMakeOut) {
        this.canMakeOut = canMakeOut;
    }
}
