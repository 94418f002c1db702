/*
 * Holds one serializable record pairing an old bizorder and detail ID with a new pair, plus gross,
 * net and tax amounts, a creator and a timestamp. Every field is a nullable var bound to an
 * explicit serializer, so each type's wire form is fixed.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * LongAsStringSerializer writes 9007199254740993 as the string "9007199254740993", keeping it
 * exact for JSON readers limited to doubles. No property has a default, so decoding requires every
 * key by default, though null is allowed. equals and hashCode use these vars, so mutating a stored
 * instance breaks hash lookups.
 */
@Serializable
data class BizorderMappingData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderEventId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var oldBizorderId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var oldBizorderDetailId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var newBizorderId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var newBizorderDetailId: Long?,
    @Serializable(with = DecimalSerializer::class)
    var grossIncludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netIncludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxIncludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossExcludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netExcludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxExcludedDiscount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: java.math.BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var deductedAmount: java.math.BigDecimal?,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long?,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: java.time.LocalDateTime?
)
