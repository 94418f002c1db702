/*
 * Pairs a nullable field key with a nullable Sort, which SortSerializer serializes.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.Sort
import com.calnelor.bizorder.common.SortSerializer
import kotlinx.serialization.Serializable

@Serializable
data class OrderBy(
    var fieldKey: String?,
    @Serializable(SortSerializer::class) var sort: Sort?,
)
