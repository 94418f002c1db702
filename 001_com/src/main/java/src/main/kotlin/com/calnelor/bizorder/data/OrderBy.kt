/*
 * Pairs a field key with a Sort value for serialization.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.Sort
import com.calnelor.bizorder.common.SortSerializer
import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

/**
 * Both keys must appear in decoded input, though either may be null.
 */
@Serializable
data class OrderBy(
    @Required
    var fieldKey: String? = null,
    @Required
    @Serializable(with = SortSerializer::class)
    var sort: Sort? = null
)
