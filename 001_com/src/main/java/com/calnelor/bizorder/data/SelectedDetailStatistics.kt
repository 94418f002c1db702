/*
 * Holds a mutable set of amount totals, discounts, unissued amounts and detail and header counts
 * for kotlinx.serialization; decimals go through DecimalSerializer and both counts through
 * LongAsStringSerializer, which encodes a Long as a string.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * No property has a default, so decoding fails when any key is missing, though an explicit null is
 * accepted.
 */
@Serializable
data class SelectedDetailStatistics (
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxDiscount: BigDecimal?,
    @Serializable(LongAsStringSerializer::class)
    var detailCount: Long?,
    @Serializable(LongAsStringSerializer::class)
    var headerCount: Long?,
    @Serializable(with = DecimalSerializer::class)
    var unIssuedGrossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var unIssuedNetAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var unIssuedTaxAmount: BigDecimal?,

    )
