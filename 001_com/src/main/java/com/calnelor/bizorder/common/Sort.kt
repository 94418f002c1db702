/*
 * Defines ascending and descending sort orders, coded 0 and 1, serialized through SortSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = SortSerializer::class)
enum class Sort(override val code: Byte, override val description: String?) : TypeEnum<Byte> {
    ASC(0, "升序"),
    DESC(1, "降序");
}
