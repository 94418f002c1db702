/*
 * Holds a matching header record: seller and purchaser names and tax numbers, invoice type, price
 * method and amounts with and without tax, plus its item lines in matchingItemList; every field
 * starts null.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class MatchingMain {
    var matchId: String? = null
    var salesbillNo: String? = null
    var sellerGroupId: String? = null
    var invoiceType: String? = null
    var sellerName: String? = null
    var sellerTaxNo: String? = null
    var purchaserName: String? = null
    var purchaserTaxNo: String? = null
    var priceMethod: Int? = null
    var amountWithoutTax: BigDecimal? = null
    var amountWithTax: BigDecimal? = null
    var taxAmount: BigDecimal? = null
    var makingReason: String? = null
    var matchingItemList: List<MatchingItem>? = null
}
