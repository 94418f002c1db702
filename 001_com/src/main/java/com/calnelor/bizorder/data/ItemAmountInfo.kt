/*
 * Amount figures for one item row; every field starts null and can be set separately.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class ItemAmountInfo {
    var rowNum: Int? = null
    var itemId: Long? = null
    var quantity:BigDecimal? = null
    var amountWithoutTax: BigDecimal? = null
    var taxAmount:BigDecimal? = null
    var amountWithTax:BigDecimal? = null
}
