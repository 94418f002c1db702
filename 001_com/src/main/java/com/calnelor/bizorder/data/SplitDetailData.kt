/*
 * Holds a detail id and a quantity, both nullable and null by default.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

class SplitDetailData {
    var detailId: Long? = null
    var quantity: BigDecimal? = null
}
