/*
 * Serializable record of a query index's ids, partition numbers and name.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The three Long ids encode as strings; every field defaults to null, so absent keys decode as
 * null.
 */
@Serializable
data class QueryIndexData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,

    var partitionId: Short? = null,
    var nextPartitionId: Short? = null,
    var indexName: String? = null
)
