/*
 * Serializable status tally in which kotlinx.serialization writes and reads count as a string
 * rather than a number.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.QueryBizorderStatus
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class StatusSum(
        var status: QueryBizorderStatus?,
        var description: String?,
        @Serializable(with = LongAsStringSerializer::class) var count: Long?,
        var resourceCode: String?
)
