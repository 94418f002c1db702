/*
 * Serializable record tying a tenant and sharding id to a partition number, all nullable.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class TenantPartitionData(
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var shardingId: Long? = null,
    var partitionId: Int? = null
)
