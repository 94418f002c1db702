/*
 * Pairs a source item id, held as a string, with an amount; both start null.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class ItemIdToAmountInfo {
    var sourceItemId: String? = null
    var amount: BigDecimal? = null
}
