/*
 * One line of a business bill in a batch: ids, price, quantity, product and tax classification
 * data, and money figures in three sets. The six money kinds are the amount, line discount, inner
 * and outter discount, and inner and outter prepay. Each kind appears in every set as a
 * without-tax, tax and with-tax triple. The base set is BigDecimal, while most left* and already*
 * figures are strings, so text must be parsed before any arithmetic.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.math.BigDecimal;
import lombok.Data;

@Data
@ApiModel
public class BatchItem {

    /**
     * The id of the original settlement-bill line this item comes from; salesbillId further down
     * ties the item to its bill.
     */
    @ApiModelProperty("原结算单明细id")
    private Long salesbillItemId;

    /**
     * A BigDecimal unit price. Nothing here ties it to quantity or amount, so anyone building an
     * item must keep the three consistent.
     */
    @ApiModelProperty("单价")
    private BigDecimal unitPrice;

    @ApiModelProperty("不含税金额")
    private BigDecimal amountWithoutTax;

    /**
     * The left* money fields are strings that hold decimal text. Parse them with BigDecimal rather
     * than double so cent values stay exact.
     */
    @ApiModelProperty("leftAmountWithoutTax")
    private String leftAmountWithoutTax;

    @ApiModelProperty("leftTaxAmount")
    private String leftTaxAmount;

    @ApiModelProperty("leftAmountWithTax")
    private String leftAmountWithTax;

    @ApiModelProperty("leftDiscountWithoutTax")
    private String leftDiscountWithoutTax;

    /**
     * A BigDecimal. Its counterparts leftTaxDeduction and alreadyMakeTaxDeduction are strings.
     */
    @ApiModelProperty("扣除额")
    private BigDecimal deduction;

    /**
     * A BigDecimal rate; this class does not say whether it is a fraction or a percentage.
     */
    @ApiModelProperty("税率")
    private BigDecimal taxRate;

    @ApiModelProperty("leftDiscountTax")
    private String leftDiscountTax;

    @ApiModelProperty("leftDiscountWithTax")
    private String leftDiscountWithTax;

    @ApiModelProperty("leftTaxDeduction")
    private String leftTaxDeduction;

    /**
     * Unlike the left* money fields, leftQuantity is a BigDecimal, so it can be compared without
     * parsing.
     */
    @ApiModelProperty("leftQuantity")
    private BigDecimal leftQuantity;

    @ApiModelProperty("数量单位")
    private String quantityUnit;

    /**
     * The outter and inner left* groups below each hold tax, without-tax and with-tax strings,
     * first for discounts and then for prepaid amounts.
     */
    @ApiModelProperty("leftOutterDiscountTax")
    private String leftOutterDiscountTax;

    @ApiModelProperty("leftOutterDiscountWithoutTax")
    private String leftOutterDiscountWithoutTax;

    @ApiModelProperty("leftOutterDiscountWithTax")
    private String leftOutterDiscountWithTax;

    @ApiModelProperty("leftOutterPrepayAmountTax")
    private String leftOutterPrepayAmountTax;

    @ApiModelProperty("leftOutterPrepayAmountWithoutTax")
    private String leftOutterPrepayAmountWithoutTax;

    @ApiModelProperty("leftOutterPrepayAmountWithTax")
    private String leftOutterPrepayAmountWithTax;

    @ApiModelProperty("leftInnerDiscountTax")
    private String leftInnerDiscountTax;

    @ApiModelProperty("leftInnerDiscountWithoutTax")
    private String leftInnerDiscountWithoutTax;

    @ApiModelProperty("leftInnerDiscountWithTax")
    private String leftInnerDiscountWithTax;

    @ApiModelProperty("leftInnerPrepayAmountTax")
    private String leftInnerPrepayAmountTax;

    @ApiModelProperty("leftInnerPrepayAmountWithoutTax")
    private String leftInnerPrepayAmountWithoutTax;

    @ApiModelProperty("leftInnerPrepayAmountWithTax")
    private String leftInnerPrepayAmountWithTax;

    /**
     * The same name and type as BatchBill.salesbillId, which lets this item be matched to its
     * bill.
     */
    @ApiModelProperty("单据id")
    private Long salesbillId;

    @ApiModelProperty("商品编码")
    private String itemCode;

    @ApiModelProperty("itemShortName")
    private String itemShortName;

    @ApiModelProperty("商品名称")
    private String itemName;

    @ApiModelProperty("规格型号")
    private String itemSpec;

    /**
     * The tax classification code; its code version sits in goodsNoVer, and both are strings.
     */
    @ApiModelProperty("税收分类编码")
    private String goodsTaxNo;

    @ApiModelProperty("编码版本号")
    private String goodsNoVer;

    /**
     * The incentive flag, the incentive content and the zero-rate marker are all strings, with no
     * fixed set of values here.
     */
    @ApiModelProperty("是否享受税收优惠政策")
    private String taxPre;

    @ApiModelProperty("享受税收优惠政策内容")
    private String taxPreCon;

    @ApiModelProperty("零税率标识")
    private String zeroTax;

    @ApiModelProperty("splitCode")
    private String splitCode;

    /**
     * ext1 to ext20 are free text slots, five fewer than BatchBill's ext1 to ext25.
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

    /**
     * In the already* set, alreadyMakeQuantity is text, and every figure except
     * alreadyMakeAmountWithoutTax is a string.
     */
    @ApiModelProperty("alreadyMakeQuantity")
    private String alreadyMakeQuantity;

    /**
     * The only BigDecimal in the already* set. Code that sums this triple must convert its tax and
     * with-tax siblings from text first.
     */
    @ApiModelProperty("alreadyMakeAmountWithoutTax")
    private BigDecimal alreadyMakeAmountWithoutTax;

    @ApiModelProperty("alreadyMakeTaxAmount")
    private String alreadyMakeTaxAmount;

    @ApiModelProperty("alreadyMakeAmountWithTax")
    private String alreadyMakeAmountWithTax;

    @ApiModelProperty("alreadyMakeDiscountWithoutTax")
    private String alreadyMakeDiscountWithoutTax;

    @ApiModelProperty("alreadyMakeDiscountTax")
    private String alreadyMakeDiscountTax;

    @ApiModelProperty("alreadyMakeDiscountWithTax")
    private String alreadyMakeDiscountWithTax;

    /**
     * The inner and outter already* names drop the Make, for example alreadyInnerDiscountTax,
     * which matters when fields are mapped by name.
     */
    @ApiModelProperty("alreadyInnerDiscountTax")
    private String alreadyInnerDiscountTax;

    @ApiModelProperty("alreadyInnerDiscountWithTax")
    private String alreadyInnerDiscountWithTax;

    @ApiModelProperty("alreadyInnerDiscountWithoutTax")
    private String alreadyInnerDiscountWithoutTax;

    @ApiModelProperty("alreadyOutterDiscountWithTax")
    private String alreadyOutterDiscountWithTax;

    @ApiModelProperty("alreadyOutterDiscountWithoutTax")
    private String alreadyOutterDiscountWithoutTax;

    @ApiModelProperty("alreadyOutterDiscountTax")
    private String alreadyOutterDiscountTax;

    @ApiModelProperty("alreadyOutterPrepayAmountWithTax")
    private String alreadyOutterPrepayAmountWithTax;

    @ApiModelProperty("alreadyOutterPrepayAmountWithoutTax")
    private String alreadyOutterPrepayAmountWithoutTax;

    @ApiModelProperty("alreadyOutterPrepayAmountTax")
    private String alreadyOutterPrepayAmountTax;

    @ApiModelProperty("alreadyInnerPrepayAmountWithTax")
    private String alreadyInnerPrepayAmountWithTax;

    @ApiModelProperty("alreadyInnerPrepayAmountWithoutTax")
    private String alreadyInnerPrepayAmountWithoutTax;

    @ApiModelProperty("alreadyInnerPrepayAmountTax")
    private String alreadyInnerPrepayAmountTax;

    /**
     * Pairs with deduction and leftTaxDeduction to form the deduction's base, left and already
     * values.
     */
    @ApiModelProperty("alreadyMakeTaxDeduction")
    private String alreadyMakeTaxDeduction;

    /**
     * From here on, the base quantity and amounts are BigDecimal. Together with amountWithoutTax
     * above, they form the line's own without-tax, tax and with-tax triple.
     */
    @ApiModelProperty("数量")
    private BigDecimal quantity;

    @ApiModelProperty("税额")
    private BigDecimal taxAmount;

    @ApiModelProperty("含税金额")
    private BigDecimal amountWithTax;

    /**
     * The line discount triple; the inner and outter discount and prepay triples below follow the
     * same tax, without-tax and with-tax split.
     */
    @ApiModelProperty("明细折扣不含税金额")
    private BigDecimal discountWithoutTax;

    @ApiModelProperty("明细折扣税额")
    private BigDecimal discountTax;

    @ApiModelProperty("明细折扣含税金额")
    private BigDecimal discountWithTax;

    /**
     * Outter and inner discounts are kept apart from the line discount and from each other, each
     * with its own three figures.
     */
    @ApiModelProperty("outterDiscountWithTax")
    private BigDecimal outterDiscountWithTax;

    @ApiModelProperty("outterDiscountWithoutTax")
    private BigDecimal outterDiscountWithoutTax;

    @ApiModelProperty("outterDiscountTax")
    private BigDecimal outterDiscountTax;

    @ApiModelProperty("innerDiscountWithTax")
    private BigDecimal innerDiscountWithTax;

    @ApiModelProperty("innerDiscountWithoutTax")
    private BigDecimal innerDiscountWithoutTax;

    @ApiModelProperty("innerDiscountTax")
    private BigDecimal innerDiscountTax;

    /**
     * Prepaid amounts are split into outter and inner, like the discounts above.
     */
    @ApiModelProperty("outterPrepayAmountWithTax")
    private BigDecimal outterPrepayAmountWithTax;

    @ApiModelProperty("outterPrepayAmountWithoutTax")
    private BigDecimal outterPrepayAmountWithoutTax;

    @ApiModelProperty("outterPrepayAmountTax")
    private BigDecimal outterPrepayAmountTax;

    @ApiModelProperty("innerPrepayAmountWithTax")
    private BigDecimal innerPrepayAmountWithTax;

    @ApiModelProperty("innerPrepayAmountWithoutTax")
    private BigDecimal innerPrepayAmountWithoutTax;

    @ApiModelProperty("innerPrepayAmountTax")
    private BigDecimal innerPrepayAmountTax;

    /**
     * A free-text remark for this line.
     */
    @ApiModelProperty("备注")
    private String remark;
}
