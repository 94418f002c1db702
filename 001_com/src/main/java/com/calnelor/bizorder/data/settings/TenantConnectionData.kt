/*
 * Serializable record pairing a tenant with its sharding and connection ids, each nullable and
 * null by default.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class TenantConnectionData(
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var shardingId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var connectionId: Long? = null
)
