/*
 * Holds one goods line of an invoice as a mutable data class: name, tax classification,
 * preferential-policy flags, quantity, prices and amounts. Jackson writes each BigDecimal field as
 * a JSON string rather than a number. Nothing here computes or checks how quantity, prices, tax
 * and amounts relate, so callers must keep them consistent.
 */
package com.calnelor.seller.invoice.models

import com.fasterxml.jackson.annotation.JsonFormat
import java.math.BigDecimal

/**
 * Parameters without defaults, such as cargoName, goodsTaxNo, taxRate and every BigDecimal, must
 * be passed even when null. Omitted text fields become empty strings, while taxPre becomes "0" (no
 * preferential policy) and priceMethod becomes 0 (tax-exclusive).
 */
data class RestRedLetterDetail(
        // 商品名称
        var cargoName: String?,
        // 商品编码
        var cargoCode: String? = "",
        // 项目规格型号
        var itemSpec: String? = "",
        // 船舶等行业相关信息
        var detailSpec: String? = "",
        // 统计口径编码
        var taxConvertCode: String? = "",
        // 商品税收分类编码版本号
        var goodsNoVer: String? = "",
        // 商品税收分类编码
        var goodsTaxNo: String?,
        // 是否享受优惠政策
        // 0:不享受 1:享受
        var taxPre: String? = "0",
        // 享受优惠政策内容
        var taxPreCon: String? = "",
        // 零税率标识
        var zeroTax: String? = "",
        // 税率
        var taxRate: String?,
        // 数量单位
        var quantityUnit: String?,
        // 数量
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var quantity: BigDecimal?,
        // 单价
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var unitPrice: BigDecimal?,
        // 不含税金额
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var amountWithoutTax: BigDecimal?,
        // 税额
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var taxAmount: BigDecimal?,
        // 含税金额
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var amountWithTax: BigDecimal?,
        // 扣除额
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var deduction: BigDecimal?,
        // 计价方式
        // 不含税 =0 不填
        // 含税 = 1
        var priceMethod: Int? = 0,
        // 含税单价
        @JsonFormat(shape = JsonFormat.Shape.STRING)
        var unitPriceWithTax: BigDecimal?
)
