/*
 * Bill item as received: goods, quantity, price and rate, its amounts, and the discount and prepay
 * amounts kept apart from them. It also carries tax-policy, category and ext fields. Each money
 * figure is a triple of without tax, tax and with tax, for example 100 + 13 = 113 at rate 0.13.
 * Pieces cut under the amount limit are flagged and keep the amount the item had before cutting.
 */
package com.calnelor.phoenix.split.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 单据明细。金额不含折扣；价内折扣(inner)和价外折扣(outter)及预收款单独列出。
 */
@Data
@ApiModel
public class BillItem {
    private String salesbillId;
    private String salesbillNo;
    @ApiModelProperty("单据明细id")
    private String salesbillItemId;
    private String salesbillItemNo;
    private String orderDetailNo;

    private String itemCode;
    /**
     * The first test reads this through the remark field "itemName" and joins it per invoice.
     */
    private String itemName;
    private String itemShortName;
    @ApiModelProperty("合并后的货物名称")
    private String joinName;
    private String itemSpec;
    private String itemTypeCode;
    private String quantityUnit;
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    private BigDecimal taxRate;

    /**
     * These amounts come before discounts: in the first test, an item of 600 with a 60 outer
     * discount adds 540 to the invoice totals.
     */
    private BigDecimal amountWithoutTax;
    private BigDecimal taxAmount;
    private BigDecimal amountWithTax;
    /**
     * The inner-discount share test sets 300 here on each of three 100 pieces.
     */
    @ApiModelProperty("拆分前的不含税金额")
    private BigDecimal originalAmountWithoutTax;
    @ApiModelProperty("扣除额")
    private BigDecimal deductions;

    @ApiModelProperty("折扣额(价外)")
    private BigDecimal discountWithoutTax;
    private BigDecimal discountTax;
    private BigDecimal discountWithTax;

    /**
     * The inner discount stays on the item's own line, and the tests' lines() counts no extra line
     * for it.
     */
    private BigDecimal innerDiscountWithoutTax;
    private BigDecimal innerDiscountTax;
    private BigDecimal innerDiscountWithTax;
    private BigDecimal innerPrepayAmountWithoutTax;
    private BigDecimal innerPrepayAmountTax;
    private BigDecimal innerPrepayAmountWithTax;
    /**
     * The outer discount is expected to surface as the invoice line's discount and take a line of
     * its own, so a discounted item counts two lines against the row limit.
     */
    private BigDecimal outterDiscountWithoutTax;
    private BigDecimal outterDiscountTax;
    private BigDecimal outterDiscountWithTax;
    private BigDecimal outterPrepayAmountWithoutTax;
    private BigDecimal outterPrepayAmountTax;
    private BigDecimal outterPrepayAmountWithTax;

    private String goodsTaxNo;
    private String goodsNoVer;
    @ApiModelProperty("是否享受税收优惠政策 0-否 1-是")
    private String taxPre;
    private String taxPreCon;
    @ApiModelProperty("零税率标识")
    private String zeroTax;

    private String largeCategoryName;
    private String medianCategoryName;
    private String smallCategoryName;
    private String splitCode;
    private String remark;
    private String origin;
    private String extInfo;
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

    /**
     * Primitive booleans default to false, so items that were not cut need no setting.
     */
    @ApiModelProperty("是否按限额拆分出的明细")
    private boolean splitItem;
    @ApiModelProperty("是否红字明细")
    private boolean redItem;
}
