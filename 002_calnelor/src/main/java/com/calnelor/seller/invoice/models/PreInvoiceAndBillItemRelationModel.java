/*
 * Links one pre-invoice line to one sales bill line. It records the ids and numbers on both sides,
 * the bill type, batch and status, and the share of the sales bill line's amounts that the
 * pre-invoice line occupies. It only holds values: all fields start null, and setters store what
 * they receive without checks.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 预制发票明细与业务单明细关联信息实体
 */
public class PreInvoiceAndBillItemRelationModel {

    /**
     * The sales bill is named by both id and number, and its line the same way. These are set
     * separately and not cross-checked here.
     */
    @ApiModelProperty("业务单id")
    private Long salesBillId;

    @ApiModelProperty("业务单明细id")
    private Long salesBillItemId;

    @ApiModelProperty("业务单号")
    private String salesBillNo;

    @ApiModelProperty("业务单明细号")
    private String salesBillItemNo;

    @ApiModelProperty("预制发票id")
    private Long preInvoiceId;

    @ApiModelProperty("预制发票明细id")
    private Long preInvoiceItemId;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    /**
     * Batch number is a boxed Long, so compare two of them with equals, because == on boxed Long
     * compares object identity for most values.
     */
    @ApiModelProperty("批次号")
    private Long batchNo;

    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    @ApiModelProperty("状态")
    private String status;

    /**
     * With-tax, without-tax and tax are separate BigDecimals and are not derived from each other
     * here. BigDecimal equals treats 1.0 and 1.00 as different, so compare amounts with compareTo.
     */
    @ApiModelProperty("预制发票明细在业务单明细上占用的含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("预制发票明细在业务单明细上占用的不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("预制发票明细在业务单明细上占用的税额")
    private BigDecimal taxAmount;

    public Long getSalesBillId() {
        return salesBillId;
    }

    public Long getSalesBillItemId() {
        return salesBillItemId;
    }

    public String getSalesBillNo() {
        return salesBillNo;
    }

    public String getSalesBillItemNo() {
        return salesBillItemNo;
    }

    public Long getPreInvoiceId() {
        return preInvoiceId;
    }

    public Long getPreInvoiceItemId() {
        return preInvoiceItemId;
    }

    public String getBusinessBillType() {
        return businessBillType;
    }

    public Long getBatchNo() {
        return batchNo;
    }

    public String getStatus() {
        return status;
    }

    public BigDecimal getAmountWithTax() {
        return amountWithTax;
    }

    public BigDecimal getAmountWithoutTax() {
        return amountWithoutTax;
    }

    public BigDecimal getTaxAmount() {
        return taxAmount;
    }

    public void setSalesBillId(Long salesBillId) {
        this.salesBillId = salesBillId;
    }

    public void setSalesBillItemId(Long salesBillItemId) {
        this.salesBillItemId = salesBillItemId;
    }

    public void setSalesBillNo(String salesBillNo) {
        this.salesBillNo = salesBillNo;
    }

    public void setSalesBillItemNo(String salesBillItemNo) {
        this.salesBillItemNo = salesBillItemNo;
    }

    public void setPreInvoiceId(Long preInvoiceId) {
        this.preInvoiceId = preInvoiceId;
    }

    public void setPreInvoiceItemId(Long preInvoiceItemId) {
        this.preInvoiceItemId = preInvoiceItemId;
    }

    public void setBusinessBillType(String businessBillType) {
        this.businessBillType = businessBillType;
    }

    public void setBatchNo(Long batchNo) {
        this.batchNo = batchNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAmountWithTax(BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
}
