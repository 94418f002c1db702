/*
 * Summary of invoices that have not yet been issued. It holds total amounts with and without tax,
 * a count, the condition map for selecting everything, and the list of pre-invoice records. All of
 * its state is plain fields set by whoever builds the result, and nothing here computes or checks
 * them.
 */
package com.calnelor.seller.invoice.app.model;

import com.calnelor.seller.invoice.client.model.PreInvoiceInfoPolling;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

public class NotMakeOutInvoiceResult {

    /**
     * Amounts are kept as Strings, so their precision and format are whatever the producer wrote,
     * and no arithmetic or rounding happens in this class.
     */
    @ApiModelProperty("含税总金额")
    private String totalTaxAmount;

    @ApiModelProperty("不含税总金额")
    private String totalWithoutAmount;

    /**
     * Stored separately from preInvoices, so it is not taken from the list's size and the two may
     * differ.
     */
    @ApiModelProperty("总数")
    private Long total;

    /**
     * An untyped map whose keys and value types are decided by the code that fills it. Consumers
     * have to cast the values themselves.
     */
    @ApiModelProperty("全部全选条件")
    private Map<String,Object> condition;

    /**
     * Each element is a PreInvoiceInfoPolling from the client model package. The list is null
     * until set.
     */
    @ApiModelProperty("未开发票信息")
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
        return "NotMakeOutInvoiceResult{" +
                "totalTaxAmount='" + totalTaxAmount + '\'' +
                ", totalWithoutAmount='" + totalWithoutAmount + '\'' +
                ", total=" + total +
                ", condition=" + condition +
                ", preInvoices=" + preInvoices +
                '}';
    }
}
