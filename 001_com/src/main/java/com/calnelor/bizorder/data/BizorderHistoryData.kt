/*
 * Holds one history entry of a bizorder as a kotlinx-serializable record. Every field is nullable
 * with a null default, so a payload carrying any subset of fields still decodes.
 */
package com.calnelor.bizorder.data

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Long ids are encoded as strings so readers that treat JSON numbers as doubles keep values above
 * 2^53 exact. partitionId stays numeric.
 */
@Serializable
class BizorderHistoryData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    var partitionId: Short? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var rootBizorderId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderEventId: Long? = null,
    var cancelled: Boolean? = null,
    var memo: String? = null,
    var createdByName: String? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null
)
