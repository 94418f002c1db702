/*
 * Holds one pre-invoice line built from a bill line, with Lombok @Data generating accessors,
 * equals and hashCode. Money comes in triples of without-tax, tax and with-tax amounts. Per the
 * class comment, the discount triple is a price-external discount that prints as its own line. The
 * inner and outter discount and prepay triples sit beside it. The ext1 to ext20 strings are free
 * slots that this class neither fills nor reads.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 预制发票明细，由单据明细生成。折扣额为价外折扣，票面上另起一行。
 */
@Data
@ApiModel
public class PreInvoiceItem {
    /**
     * These four fields tie the line back to the bill, and the bill line, it was made from, by
     * both id and number.
     */
    private String salesbillId;
    private String salesbillNo;
    private String salesbillItemId;
    private String salesbillItemNo;

    @ApiModelProperty("货物代码")
    private String cargoCode;
    @ApiModelProperty("货物名称")
    private String cargoName;
    private String itemSpec;
    private String itemTypeCode;
    private String quantityUnit;
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    private BigDecimal taxRate;

    /**
     * This triple holds the line's own amounts. When it is totalled into PreInvoiceMain, the
     * discount below is taken off, as that class's comment states.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    /**
     * The deduction is a separate amount from the discount triples below, and is kept in its own
     * field.
     */
    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    /**
     * The discount is kept apart from the line amounts above, so both the line and its discount
     * can be printed.
     */
    private BigDecimal discountWithoutTax;
    private BigDecimal discountTax;
    private BigDecimal discountWithTax;

    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerDiscountTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal outterPrepayAmountWithTax;

    private String goodsTaxNo;
    private String goodsNoVer;
    private String taxPre;
    private String taxPreCon;
    private String zeroTax;
    private String taxItem;
    @ApiModelProperty("打印单价数量标识")
    private String printContentFlag;
    /**
     * This is a String code, 0 or 1 per the property note, while SplitRule holds the price method
     * as a PriceMethod enum.
     */
    @ApiModelProperty("价格方式 0-不含税 1-含税")
    private String priceMethod;

    private String origin;
    private String extInfo;
    /**
     * The list holds free-form maps, and this class fixes neither their keys nor their value
     * types.
     */
    private List<Map<String, Object>> specialAdditions;

    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private String ext6;
    private String ext7;
    private String ext8;
    private String ext9;
    private String ext10;
    private String ext11;
    private String ext12;
    private String ext13;
    private String ext14;
    private String ext15;
    private String ext16;
    private String ext17;
    private String ext18;
    private String ext19;
    private String ext20;
}
