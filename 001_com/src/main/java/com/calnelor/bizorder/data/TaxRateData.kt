/*
 * Serializable tax rate record whose optional validity period is encoded as a string.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * A missing validPeriod in input falls back to null.
 */
@Serializable
data class TaxRateData(
    val name: String,
    val value: Float,
    val description: String?,
    @Serializable(with = LongAsStringSerializer::class)
    val validPeriod: Long? = null
)
