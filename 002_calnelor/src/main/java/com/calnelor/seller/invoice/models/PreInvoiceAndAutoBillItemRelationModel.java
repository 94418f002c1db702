/*
 * Links one pre-invoice line to one line of an automatic sales bill. It records the ids and
 * numbers on both sides, the bill type, the batch and status, and how much of the bill line's
 * amount the pre-invoice line takes up. It is a plain property holder with no constructor logic,
 * validation or derived values, so every field is null until set. Its fields mirror the model
 * linking pre-invoice lines to ordinary sales bill lines, with auto-sales-bill ids and numbers in
 * their place.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 预制发票明细与业务单明细关联信息实体
 */
public class PreInvoiceAndAutoBillItemRelationModel {

    /**
     * The bill side is identified twice, by numeric id and by text number. The two are set
     * independently, and nothing here checks that they refer to the same bill.
     */
    @ApiModelProperty("业务单id")
    private Long autoSalesBillId;

    @ApiModelProperty("业务单明细id")
    private Long autoSalesBillItemId;

    @ApiModelProperty("业务单号")
    private String autoSalesBillNo;

    @ApiModelProperty("业务单明细号")
    private String autoSalesBillItemNo;

    /**
     * The pre-invoice side of the link is given by ids only, with no number field.
     */
    @ApiModelProperty("业务单id")
    private Long preInvoiceId;

    @ApiModelProperty("业务单明细id")
    private Long preInvoiceItemId;

    @ApiModelProperty("业务单据类型")
    private String businessBillType;

    @ApiModelProperty("批次号")
    private Long batchNo;

    @ApiModelProperty("状态")
    private String status;

    /**
     * The three amounts are stored separately, and nothing here computes one from the others, so a
     * caller that changes one must keep the others consistent itself. BigDecimal keeps exact
     * decimal values, so no rounding happens in this class.
     */
    @ApiModelProperty("预制发票明细在结算单明细上占用的含税金额")
    private BigDecimal amountWithTax;

    @ApiModelProperty("预制发票明细在结算单明细上占用的不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty("预制发票明细在结算单明细上占用的税额")
    private BigDecimal taxAmount;

    public Long getAutoSalesBillId() {
        return autoSalesBillId;
    }

    public Long getAutoSalesBillItemId() {
        return autoSalesBillItemId;
    }

    public String getAutoSalesBillNo() {
        return autoSalesBillNo;
    }

    public String getAutoSalesBillItemNo() {
        return autoSalesBillItemNo;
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

    public void setAutoSalesBillId(Long autoSalesBillId) {
        this.autoSalesBillId = autoSalesBillId;
    }

    public void setAutoSalesBillItemId(Long autoSalesBillItemId) {
        this.autoSalesBillItemId = autoSalesBillItemId;
    }

    public void setAutoSalesBillNo(String autoSalesBillNo) {
        this.autoSalesBillNo = autoSalesBillNo;
    }

    public void setAutoSalesBillItemNo(String autoSalesBillItemNo) {
        this.autoSalesBillItemNo = autoSalesBillItemNo;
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
