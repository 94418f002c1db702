/*
 * Holds a business order's amount and its matchable amount, both nullable BigDecimals serialized
 * through DecimalSerializer.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal

import kotlinx.serialization.Serializable

@Serializable
class RedLetterMatchableAmountData (
    @Serializable(with = DecimalSerializer::class)
    var bizorderAmount: BigDecimal? = null,  // 业务单金额
    @Serializable(with = DecimalSerializer::class)
    var bizMatchableAMount: BigDecimal? = null // 业务单可匹配金额
) {

}
