/*
 * Carries the switches an invoice processing rule uses: automatic confirmation, confirmation on
 * bill update, merging, splitting, automatic issuing and tolerance. It also holds the field lists
 * for merging and for edits before issuing, plus the tolerance range. The Boolean switches start
 * as FALSE and the lists as empty, so a fresh or partly filled rule reads as everything off. Only
 * the tolerance range starts as null.
 */
package com.calnelor.seller.config.client.parse.bean;

import com.calnelor.seller.config.client.parse.BaseRuleBean;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class InvoiceProcessRuleDTO extends BaseRuleBean {
    /**
     * The Boolean wrappers default to FALSE, but the setters accept null, so a caller that unboxes
     * a getter result must still expect null if one was set.
     */
    @ApiModelProperty(value = "是否自动确认单据")
    private Boolean autoConfirm = Boolean.FALSE;
    @ApiModelProperty(value = "是否自动确认单据更新")
    private Boolean autoConfirmBillUpdate = Boolean.FALSE;

    @ApiModelProperty(value = "是否自动合并订单")
    private Boolean autoMerge = Boolean.FALSE;
    /**
     * Starts as a mutable empty ArrayList; the getter hands out this same list, so adding to the
     * returned list changes this rule.
     */
    @ApiModelProperty(value = "自动合并字段列表")
    private List<String> autoMergeFieldList = new ArrayList<>();

    @ApiModelProperty(value = "是否自动拆分")
    private Boolean autoSplit = Boolean.FALSE;

    @ApiModelProperty(value = "预制发票时可修改字段列表")
    private List<String> preMakeOutInvoiceUpdateableFiledList = new ArrayList<>();

    @ApiModelProperty(value = "是否自动开票")
    private Boolean autoMakeOut = Boolean.FALSE;

    /**
     * Nothing in this class ties allowanceFlag to allowance: the flag can be true while allowance
     * is null, and the reverse.
     */
    @ApiModelProperty(value = "是否容差")
    private Boolean allowanceFlag = Boolean.FALSE;

    @ApiModelProperty(value = "容差范围")
    private InvoiceAllowanceBean allowance;

    public Boolean getAutoConfirm() {
        return autoConfirm;
    }

    public void setAutoConfirm(Boolean autoConfirm) {
        this.autoConfirm = autoConfirm;
    }

    public Boolean getAutoConfirmBillUpdate() {
        return autoConfirmBillUpdate;
    }

    public void setAutoConfirmBillUpdate(Boolean autoConfirmBillUpdate) {
        this.autoConfirmBillUpdate = autoConfirmBillUpdate;
    }

    public Boolean getAutoMerge() {
        return autoMerge;
    }

    public void setAutoMerge(Boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public List<String> getAutoMergeFieldList() {
        return autoMergeFieldList;
    }

    /**
     * Stores the given reference as is; passing null replaces the empty default list with null.
     */
    public void setAutoMergeFieldList(List<String> autoMergeFieldList) {
        this.autoMergeFieldList = autoMergeFieldList;
    }

    public Boolean getAutoSplit() {
        return autoSplit;
    }

    public void setAutoSplit(Boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    public List<String> getPreMakeOutInvoiceUpdateableFiledList() {
        return preMakeOutInvoiceUpdateableFiledList;
    }

    public void setPreMakeOutInvoiceUpdateableFiledList(List<String> preMakeOutInvoiceUpdateableFiledList) {
        this.preMakeOutInvoiceUpdateableFiledList = preMakeOutInvoiceUpdateableFiledList;
    }

    public Boolean getAutoMakeOut() {
        return autoMakeOut;
    }

    public void setAutoMakeOut(Boolean autoMakeOut) {
        this.autoMakeOut = autoMakeOut;
    }

    public Boolean getAllowanceFlag() {
        return allowanceFlag;
    }

    public void setAllowanceFlag(Boolean allowanceFlag) {
        this.allowanceFlag = allowanceFlag;
    }

    public InvoiceAllowanceBean getAllowance() {
        return allowance;
    }

    public void setAllowance(InvoiceAllowanceBean allowance) {
        this.allowance = allowance;
    }
}
