/*
 * One line of a sales bill: goods and tax classification, quantity and price, line amounts,
 * discount and prepayment splits, twenty free ext slots and special-invoice additions. The amounts
 * use two types: line totals, price, quantity and rate are Strings, while discount totals,
 * prepayments and the original net amount are BigDecimal, so arithmetic across them needs parsing
 * first.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import lombok.Data;

@Data
@ApiModel
public class BillItem {

    @ApiModelProperty("deductions")
    private String deductions;

    @ApiModelProperty("discountTax")
    private BigDecimal discountTax;

    @ApiModelProperty("discountWithoutTax")
    private BigDecimal discountWithoutTax;

    @ApiModelProperty("discountWithTax")
    private BigDecimal discountWithTax;

    /**
     * The inner and outter discount amounts are Strings, unlike the discount totals above and the
     * prepay amounts, which are BigDecimal.
     */
    @ApiModelProperty("innerDiscountTax")
    private String innerDiscountTax;

    @ApiModelProperty("innerDiscountWithoutTax")
    private String innerDiscountWithoutTax;

    @ApiModelProperty("innerDiscountWithTax")
    private String innerDiscountWithTax;

    @ApiModelProperty("innerPrepayAmountTax")
    private BigDecimal innerPrepayAmountTax;

    @ApiModelProperty("innerPrepayAmountWithoutTax")
    private BigDecimal innerPrepayAmountWithoutTax;

    @ApiModelProperty("innerPrepayAmountWithTax")
    private BigDecimal innerPrepayAmountWithTax;

    @ApiModelProperty("outterDiscountTax")
    private String outterDiscountTax;

    @ApiModelProperty("outterDiscountWithoutTax")
    private String outterDiscountWithoutTax;

    @ApiModelProperty("outterDiscountWithTax")
    private String outterDiscountWithTax;

    @ApiModelProperty("outterPrepayAmountTax")
    private BigDecimal outterPrepayAmountTax;

    @ApiModelProperty("outterPrepayAmountWithoutTax")
    private BigDecimal outterPrepayAmountWithoutTax;

    @ApiModelProperty("outterPrepayAmountWithTax")
    private BigDecimal outterPrepayAmountWithTax;

    /**
     * salesbillItemId and salesbillId are Strings here, while InvoiceItem keeps salesbillItemId as
     * a Long, so linking an invoice line to a bill line means converting one side.
     */
    @ApiModelProperty("salesbillItemId")
    private String salesbillItemId;

    @ApiModelProperty("salesbillId")
    private String salesbillId;

    @ApiModelProperty("salesbillItemNo")
    private String salesbillItemNo;

    @ApiModelProperty("salesbillNo")
    private String salesbillNo;

    @ApiModelProperty("itemSpec")
    private String itemSpec;

    @ApiModelProperty("unitPrice")
    private String unitPrice;

    @ApiModelProperty("quantity")
    private String quantity;

    @ApiModelProperty("quantityUnit")
    private String quantityUnit;

    /**
     * Nothing here ties amountWithTax to amountWithoutTax plus taxAmount; the three are set
     * independently, so a caller that changes one must update the others itself.
     */
    @ApiModelProperty("amountWithTax")
    private String amountWithTax;

    @ApiModelProperty("amountWithoutTax")
    private String amountWithoutTax;

    @ApiModelProperty("taxAmount")
    private String taxAmount;

    /**
     * A String here but a BigDecimal on InvoiceItem, so copying between them needs a parse, for
     * example "0.13" to 0.13.
     */
    @ApiModelProperty("taxRate")
    private String taxRate;

    @ApiModelProperty("taxPre")
    private String taxPre;

    @ApiModelProperty("taxPreCon")
    private String taxPreCon;

    @ApiModelProperty("zeroTax")
    private String zeroTax;

    @ApiModelProperty("goodsTaxNo")
    private String goodsTaxNo;

    @ApiModelProperty("largeCategoryName")
    private String largeCategoryName;

    @ApiModelProperty("medianCategoryName")
    private String medianCategoryName;

    @ApiModelProperty("smallCategoryName")
    private String smallCategoryName;

    @ApiModelProperty("splitCode")
    private String splitCode;

    @ApiModelProperty("itemTypeCode")
    private String itemTypeCode;

    @ApiModelProperty("remark")
    private String remark;

    /**
     * ext1 to ext20 are untyped String slots with no meaning fixed here; InvoiceItem has the same
     * twenty names, while InvoiceExtUpdateModel goes up to ext25.
     */
    @ApiModelProperty("ext1")
    private String ext1;

    @ApiModelProperty("ext2")
    private String ext2;

    @ApiModelProperty("ext3")
    private String ext3;

    @ApiModelProperty("ext4")
    private String ext4;

    @ApiModelProperty("ext5")
    private String ext5;

    @ApiModelProperty("ext6")
    private String ext6;

    @ApiModelProperty("ext7")
    private String ext7;

    @ApiModelProperty("ext8")
    private String ext8;

    @ApiModelProperty("ext9")
    private String ext9;

    @ApiModelProperty("ext10")
    private String ext10;

    @ApiModelProperty("ext11")
    private String ext11;

    @ApiModelProperty("ext12")
    private String ext12;

    @ApiModelProperty("ext13")
    private String ext13;

    @ApiModelProperty("ext14")
    private String ext14;

    @ApiModelProperty("ext15")
    private String ext15;

    @ApiModelProperty("ext16")
    private String ext16;

    @ApiModelProperty("ext17")
    private String ext17;

    @ApiModelProperty("ext18")
    private String ext18;

    @ApiModelProperty("ext19")
    private String ext19;

    @ApiModelProperty("ext20")
    private String ext20;

    @ApiModelProperty("goodsNoVer")
    private String goodsNoVer;

    @ApiModelProperty("originalAmountWithoutTax")
    private BigDecimal originalAmountWithoutTax;

    @ApiModelProperty("origin")
    private String origin;

    /**
     * A primitive boolean, so it defaults to false, and a JSON body that omits it cannot be told
     * apart from an explicit false; Lombok names its getter isSplitItem.
     */
    @ApiModelProperty("splitItem")
    private boolean splitItem;

    @ApiModelProperty("orderDetailNo")
    private String orderDetailNo;

    @ApiModelProperty("itemCode")
    private String itemCode;

    @ApiModelProperty("itemName")
    private String itemName;

    @ApiModelProperty("itemShortName")
    private String itemShortName;

    /**
     * Like splitItem: primitive, false by default, with the getter isRedItem.
     */
    @ApiModelProperty("redItem")
    private boolean redItem;

    @ApiModelProperty("extInfo")
    private String extInfo;

    /**
     * Each map is one addition with free keys and Object values, the same shape as
     * InvoiceItem.specialAdditions, so the list type matches on both sides.
     */
    @ApiModelProperty("specialAdditions")
    private List<Map<String, Object>> specialAdditions;
}
