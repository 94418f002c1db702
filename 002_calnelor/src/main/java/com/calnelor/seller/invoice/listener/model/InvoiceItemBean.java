/*
 * One invoice line as a listener receives it, with a Swagger description on each field. Amounts
 * are BigDecimal, whose equals also compares scale, so the @Data equals treats 1.0 and 1.00 as
 * different.
 */
package com.calnelor.seller.invoice.listener.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;

/**
 * 发票明细信息
 */
@Data
public class InvoiceItemBean {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "行号")
    private Integer rowNum;

    @ApiModelProperty(value = "货物或应税劳务名称")
    private String cargoName;

    @ApiModelProperty(value = "货物编码")
    private String cargoCode;

    @ApiModelProperty(value = "规格型号")
    private String itemSpec;

    @ApiModelProperty(value = "单位")
    private String quantityUnit;

    /**
     * The class does not check quantity times unitPrice against amountWithoutTax; all three are
     * stored as given.
     */
    @ApiModelProperty(value = "数量")
    private BigDecimal quantity;

    @ApiModelProperty(value = "单价")
    private BigDecimal unitPrice;

    @ApiModelProperty(value = "不含税金额")
    private BigDecimal amountWithoutTax;

    @ApiModelProperty(value = "税额")
    private BigDecimal taxAmount;

    @ApiModelProperty(value = "含税金额")
    private BigDecimal amountWithTax;

    /**
     * The rate is text with a percent sign, as in 13%. InvoiceItemInfo keeps taxRate as a
     * BigDecimal, so copying between the two needs a conversion.
     */
    @ApiModelProperty(value = "税率，如 13%")
    private String taxRate;

    @ApiModelProperty(value = "税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty(value = "税收分类编码版本号")
    private String goodsNoVer;

    @ApiModelProperty(value = "税目")
    private String taxItem;

    @ApiModelProperty(value = "是否享受优惠政策")
    private String taxPre;

    @ApiModelProperty(value = "优惠政策内容")
    private String taxPreCon;

    @ApiModelProperty(value = "零税率标志")
    private String zeroTax;

    @ApiModelProperty(value = "折扣标识")
    private String discountFlag;

    @ApiModelProperty(value = "价格方式")
    private String priceMethod;
}
