/*
 * Mutable holder for one bill line's item, price, tax and category fields; every property starts
 * null, so callers must handle unset values.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class MatchingItem {
    var billItemId:String? = null
    var itemName:String? = null
    var priceMethod:Int? = null
    var unitPrice: BigDecimal? = null
    var unitPriceWithTax:BigDecimal? = null//含税单价
    var amountWithTax:BigDecimal? = null//含税金额
    var amountWithoutTax:BigDecimal? = null//不含税金额
    /**
     * Stored on its own; nothing here checks that it equals amountWithTax minus amountWithoutTax.
     */
    var taxAmount:BigDecimal? = null
    /**
     * BigDecimal keeps fractional quantities exact.
     */
    var quantity:BigDecimal? = null
    var quantityUnit:String? = null
    var goodsTaxNo:String? = null
    var itemSpec:String? = null
    var taxRate:BigDecimal? = null
    var taxPre:String? = null
    var taxPreCon:String? = null
    var zeroTax:String? = null
    var taxConvertCode:String? = null
    var goodsNoVer:String? = null
    var largeCategoryName:String? = null
    var medianCategoryName:String? = null
    var smallCategoryName:String? = null
    var specialItemType:String? = null
}
