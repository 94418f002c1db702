/*
 * Serializable request carrying a tenant id, schema ids and a partition id, each nullable and null
 * by default.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * tenantId is encoded as a string, so 42 becomes "42".
 */
@Serializable
data class QueryIndexRequest(
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,

    @Contextual
    var bizorderSchemaIds: List<Long>? = null,

    var partitionId: Short? = null,
)
