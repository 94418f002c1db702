/*
 * Queries metadata for each distinct order type concurrently and gathers the results into one map.
 */
package com.calnelor.seller.config.util

import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.queryMetaDataBlock(
    bizorderType: List<String>,
    tenantId: Long,
    utils: ConvertUtils,
    userId: Long,
): Map<String, List<MsBusinessObjMetadataBean>> = bizorderType.distinct()
    .map {
        // One query runs per distinct type; awaitAll throws the first failure, and an empty input
        // list gives an empty map.
        async { utils.queryMetaDataItem(tenantId, it, userId) }
    }.awaitAll()
    .toMap()
