/*
 * Holds a summary for invoices not yet issued: tax-inclusive and tax-exclusive totals kept as
 * strings, a count, a failure remark, the select-all filter map and the pre-invoice entries. It
 * only stores values; the one piece of logic is the whitespace trimming of the remark.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

/**
 * 预制发票汇总信息
 */
public class NotMakeOutInvoiceResult {

    /**
     * Amounts are strings, so their format and precision are set by whoever fills them; no
     * arithmetic happens here.
     */
    @ApiModelProperty(value = "含税总金额")
    private String totalTaxAmount;

    @ApiModelProperty(value = "不含税总金额")
    private String totalWithoutAmount;

    @ApiModelProperty(value = "生成失败原因")
    private String processRemark;

    @ApiModelProperty(value = "总数")
    private Long total;

    @ApiModelProperty(value = "全部全选条件")
    private Map<String, Object> condition;

    @ApiModelProperty(value = "未开发票信息")
    private List<PreInvoiceInfoPolling> preInvoices;

    public String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = totalTaxAmount;
    }

    public String getTotalWithoutAmount() {
        return totalWithoutAmount;
    }

    public void setTotalWithoutAmount(String totalWithoutAmount) {
        this.totalWithoutAmount = totalWithoutAmount;
    }

    public String getProcessRemark() {
        // A null remark stays null; otherwise, for example, " abc " is returned as "abc".
        return null == processRemark ? null : processRemark.trim();
    }

    public void setProcessRemark(String processRemark) {
        // Trimming on write means the stored remark has no surrounding whitespace, and null is
        // kept rather than turned into an empty string.
        this.processRemark = null == processRemark ? null : processRemark.trim();
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<PreInvoiceInfoPolling> getPreInvoices() {
        return preInvoices;
    }

    public void setPreInvoices(List<PreInvoiceInfoPolling> preInvoices) {
        // The list is stored by reference, so later changes by the caller show up here.
        this.preInvoices = preInvoices;
    }

    public Map<String, Object> getCondition() {
        return condition;
    }

    public void setCondition(Map<String, Object> condition) {
        this.condition = condition;
    }

    @Override
    public String toString() {
        // Fields are read directly, so the remark appears as stored.
        return "NotMakeOutInvoiceResult{" +
                "totalTaxAmount='" + totalTaxAmount + '\'' +
                ", totalWithoutAmount='" + totalWithoutAmount + '\'' +
                ", processRemark='" + processRemark + '\'' +
                ", total=" + total +
                ", condition=" + condition +
                ", preInvoices=" + preInvoices +
                '}';
    }
}
