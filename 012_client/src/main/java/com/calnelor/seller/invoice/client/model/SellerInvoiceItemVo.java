/*
 * Carries one line item of a seller invoice as a plain data holder with no logic of its own.
 * Identity fields tie the line to its invoice and, through the pre fields, to the earlier invoice
 * and line it refers to. Amount, tax, discount and tax-classification fields describe the line,
 * ext1 to ext20 are free string slots, and the recommend fields hold suggested values for a
 * reversal. Every field starts as null, so absent data shows as null rather than zero.
 */
package com.calnelor.seller.invoice.client.model;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, plus the
 * public no-argument constructor, so adding or renaming a field changes the generated accessors
 * and how two items compare. That comparison checks every field, and BigDecimal equality treats
 * 1.0 and 1.00 as different.
 */
@Data
@NoArgsConstructor
public class SellerInvoiceItemVo {
    // 发票明细ID
    private Long id = null;
    // 发票ID
    private Long invoiceId = null;
    // 原发票ID
    private Long preInvoiceId = null;
    // 原发票明细ID
    private Long preInvoiceItemId = null;
    // 发票代码
    private String invoiceCode = null;
    // 发票号码
    private String invoiceNo = null;
    // 项目编码
    private String cargoCode = null;
    // 项目名称
    private String cargoName = null;
    // 商品名称
    private String itemName = null;
    // 商品编码
    private String itemCode = null;
    // 规格型号
    private String itemSpec = null;
    // 计量单位
    private String quantityUnit = null;
    // 数量
    private BigDecimal quantity = null;
    // 税率
    private BigDecimal taxRate = null;
    // 税率字符串
    private String taxRateStr = null;
    // 单价
    private String unitPrice = null;
    // 金额, 不含税
    private BigDecimal amountWithoutTax = null;
    // 税额
    private BigDecimal taxAmount = null;
    // 税额字符串
    private String taxAmountStr = null;
    // 金额, 含税
    private BigDecimal amountWithTax = null;
    // 折扣金额(不含税)
    private BigDecimal discountWithoutTax = null;
    // 减免税额
    private String taxDeduction = null;
    // 折扣税额
    private BigDecimal discountTax = null;
    // 折扣金额(含税)
    private BigDecimal discountWithTax = null;
    // 折扣率
    private BigDecimal discountRate = null;
    // 税收分类编码
    private String taxItem = null;
    // 商品编码版本号(税收分类编码版本号)
    private String goodsNoVer = null;
    // 商品税目编码(商品和服务税收分类合并编码)
    private String goodsTaxNo = null;
    // 优惠政策标识
    private String taxPre = null;
    // 优惠政策内容
    private String taxPreCon = null;
    // 零税率标识
    private String zeroTax = null;
    // 折扣行标识
    private String discountFlag = null;
    // 单价是否含税
    private String priceMethod = null;
    // 时间
    private String createTime = null;
    // 时间
    private String updateTime = null;
    //总共减免掉的金额
    private BigDecimal deduction = null;
    //销货清单标识
    private String printContentFlag = null;
    // 扩展字段1
    private String ext1 = null;
    // 扩展字段2
    private String ext2 = null;
    // 扩展字段3
    private String ext3 = null;
    // 扩展字段4
    private String ext4 = null;
    // 扩展字段5
    private String ext5 = null;
    // 扩展字段6
    private String ext6 = null;
    // 扩展字段7
    private String ext7 = null;
    // 扩展字段8
    private String ext8 = null;
    // 扩展字段9
    private String ext9 = null;
    // 扩展字段10
    private String ext10 = null;
    // 扩展字段11
    private String ext11 = null;
    // 扩展字段12
    private String ext12 = null;
    // 扩展字段13
    private String ext13 = null;
    // 扩展字段14
    private String ext14 = null;
    // 扩展字段15
    private String ext15 = null;
    // 扩展字段16
    private String ext16 = null;
    // 扩展字段17
    private String ext17 = null;
    // 扩展字段18
    private String ext18 = null;
    // 扩展字段19
    private String ext19 = null;
    // 扩展字段20
    private String ext20 = null;
    // 发票明细行号
    private Integer rowNum = null;


    /**
     * The five recommend fields are documented for Swagger as the suggested reversible quantity,
     * amount with tax, amount without tax, tax amount and unit price. They are BigDecimal while
     * unitPrice above is a String, so copying a price between them needs parsing or formatting.
     */
    @ApiModelProperty("推荐的可红冲数量")
    private BigDecimal recommendReverseQuantity;

    @ApiModelProperty("推荐的可红冲含税金额")
    private BigDecimal recommendReverseAmountWithTax;

    @ApiModelProperty("推荐的可红冲不含税金额")
    private BigDecimal recommendReverseAmountWithoutTax;

    @ApiModelProperty("推荐的可红冲税额")
    private BigDecimal recommendReverseTaxAmount;

    @ApiModelProperty("推荐的可红冲单价")
    private BigDecimal recommendReverseUnitPrice;


}
