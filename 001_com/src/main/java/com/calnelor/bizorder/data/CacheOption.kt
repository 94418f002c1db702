/*
 * Holds two optional cache settings that default to null. Each is serialized as a string rather
 * than a number.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * For example, a maxSize of 500 encodes as "500".
 */
@Serializable
data class CacheOption constructor(
    @Serializable(with = LongAsStringSerializer::class)
    val maxSize: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    val refreshInterval: Long? = null,
)
