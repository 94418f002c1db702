/*
 * Holds one serializable record that links a root bizorder and an active bizorder, each with a
 * detail entry, to monetary figures. Gross, net and tax are each kept with discount included and
 * with discount excluded, alongside plain amounts, a deducted amount, the creator and the creation
 * time. Every property is a nullable var, so a record can hold partial data and be changed in
 * place after decoding.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * No property has a default, so kotlinx.serialization requires every key in the input, though each
 * may be an explicit null. LongAsStringSerializer writes the Long ids as JSON strings, so an id of
 * 42 is encoded as "42" and decoded back from that string.
 */
@Serializable
data class BizorderEndpointData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderDetailId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var activeBizorderId: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    var activeBizorderDetailId: Long?,
    @Serializable(with = DecimalSerializer::class)
    var grossIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxIncludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxExcludedDiscount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var deductedAmount: BigDecimal?,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long?,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime?,
    var originBizorderNumber: String?,
)
