/*
 * Carries one goods item's tax-coding details as a mutable object: item identity, unit and price,
 * tax code and rate, preferential policy, and classification codes.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class GoodsTaxNumberInfo {
    var itemCode: String? = null // 商品编码
    var itemName: String? = null // 商品名称
    var itemSpec: String? = null  // 规格型号
    var quantityUnit: String? = null          // 单位
    var unitPrice: BigDecimal? = null
    var conversionCode: String? = null        // 单位换算
    var taxCode: String? = null  // 税收编码
    var taxName: String? = null
    var itemShortName: String? = null
    /**
     * Because this is a nullable Byte, any pricing method value must fit within -128 to 127.
     */
    var pricingMethod: Byte? = null // 计价方法
    var taxRate: BigDecimal? = null // 税率
    var taxPre: String? = null   //  优惠政策
    var taxPreCon: String? = null // 优惠政策内容
    var zeroTax: String? = null // 零税率标识
    var goodsNoVer: String? = null // 分类编码版本
    var itemTypeCode: String? = null // 分类编码
    var splitCode: String? = null // 项目吗
    /**
     * This is a read-only, non-null property, fixed to the string "FALSE" for every instance,
     * unlike the settable fields above.
     */
    val defaultTaxCode = "FALSE"

}
