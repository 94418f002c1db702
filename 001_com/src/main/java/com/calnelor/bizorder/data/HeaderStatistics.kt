/*
 * Holds three nullable decimal amounts and two nullable counts as one serializable record, with
 * the counts encoded as strings rather than numbers.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class HeaderStatistics(
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal?,
    @Serializable(with = LongAsStringSerializer::class)
    var detailCount: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var headerCount: Long?
)
