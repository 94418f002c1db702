/*
 * Byte-coded deletion marker, serialized by its code.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = DeletionFlagSerializer::class)
enum class DeletionFlag(override val code: Byte, override val description: String? = null): TypeEnum<Byte> {
    /**
     * Code 0 is normal and 1 is deleted; description defaults to null, but both entries set it.
     */
    NORMAL(0, "正常"),
    DELETE(1, "删除")
}
