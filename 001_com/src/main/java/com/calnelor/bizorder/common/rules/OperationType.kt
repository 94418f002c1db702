/*
 * Lists five operation kinds with Byte codes 1 to 5, serialized through OperationTypeSerializer,
 * with no descriptions set.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = OperationTypeSerializer::class)
enum class OperationType(override val code: Byte, override val description: String? = null) : TypeEnum<Byte> {
    SPLIT(1),
    MERGE(2),
    JOIN(3),
    GROUP(4),
    SHARE(5)
}
