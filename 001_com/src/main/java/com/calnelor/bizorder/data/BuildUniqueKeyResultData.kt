/*
 * Carries a nullable bizorderId and uniqueKey; the ID is serialized as a string, not a number.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class BuildUniqueKeyResultData(
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long?,
    var uniqueKey: String?,
)
