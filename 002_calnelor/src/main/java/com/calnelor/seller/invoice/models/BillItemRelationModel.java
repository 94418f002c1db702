/*
 * Records how one sales bill item, or one original sales bill item, maps onto an item of a
 * settlement bill. It holds the ids on both sides plus the sales bill and item numbers. It also
 * holds the with-tax, without-tax and tax amounts that the sales item takes up on that settlement
 * item. All fields are mutable through plain accessors and start null.
 */
package com.calnelor.seller.invoice.models;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

/**
 * 业务单和结算单明细关联model
 */
public class BillItemRelationModel {
    /**
     * Together with the settlement item id, identifies the settlement side of the link; one
     * settlement item can appear in several of these records, one per linked sales item.
     */
    @ApiModelProperty("结算单id")
    private Long autoSalesBillId;
    @ApiModelProperty("结算单明细id")
    private Long autoSalesBillItemId;
    /**
     * The same field names hold either a sales bill or an original sales bill, so the kind of bill
     * is not recorded here.
     */
    @ApiModelProperty("业务单或原始业务单明细id")
    private Long salesBillItemId;
    @ApiModelProperty("业务单或原始业务单id")
    private Long salesBillId;
    @ApiModelProperty("业务单或原始业务单号")
    private String salesBillNo;
    @ApiModelProperty("业务单或原始业务单明细号")
    private String salesBillItemNo;
    /**
     * The three amounts are stored independently; nothing in this class checks that the with-tax
     * amount equals the without-tax amount plus the tax.
     */
    @ApiModelProperty("业务单或原始业务单明细在结算单明细上占用的含税金额")
    private BigDecimal amountWithTax;
    @ApiModelProperty("业务单或原始业务单明细在结算单明细上占用的不含税金额")
    private BigDecimal amountWithoutTax;
    /**
     * BigDecimal keeps exact decimal amounts, so summing these across records does not pick up
     * floating-point rounding.
     */
    @ApiModelProperty("业务单或原始业务单明细在结算单明细上占用的税额")
    private BigDecimal taxAmount;

    public Long getAutoSalesBillId() {
        return autoSalesBillId;
    }

    public Long getAutoSalesBillItemId() {
        return autoSalesBillItemId;
    }

    public Long getSalesBillItemId() {
        return salesBillItemId;
    }

    public Long getSalesBillId() {
        return salesBillId;
    }

    public String getSalesBillNo() {
        return salesBillNo;
    }

    public String getSalesBillItemNo() {
        return salesBillItemNo;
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

    public void setAutoSalesBillId(final Long autoSalesBillId) {
        this.autoSalesBillId = autoSalesBillId;
    }

    public void setAutoSalesBillItemId(final Long autoSalesBillItemId) {
        this.autoSalesBillItemId = autoSalesBillItemId;
    }

    public void setSalesBillItemId(final Long salesBillItemId) {
        this.salesBillItemId = salesBillItemId;
    }

    public void setSalesBillId(final Long salesBillId) {
        this.salesBillId = salesBillId;
    }

    public void setSalesBillNo(final String salesBillNo) {
        this.salesBillNo = salesBillNo;
    }

    public void setSalesBillItemNo(final String salesBillItemNo) {
        this.salesBillItemNo = salesBillItemNo;
    }

    public void setAmountWithTax(final BigDecimal amountWithTax) {
        this.amountWithTax = amountWithTax;
    }

    public void setAmountWithoutTax(final BigDecimal amountWithoutTax) {
        this.amountWithoutTax = amountWithoutTax;
    }

    public void setTaxAmount(final BigDecimal taxAmount) {
        this.taxAmount = taxAmount;
    }
}
