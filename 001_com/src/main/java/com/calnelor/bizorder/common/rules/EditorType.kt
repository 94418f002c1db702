/*
 * Lists the editor kinds an option can use, each with a Byte code, and is serialized through
 * EditorTypeSerializer.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = EditorTypeSerializer::class)
enum class EditorType(override val code: Byte, override val description: String? = null) : TypeEnum<Byte> {
    NOT_SET(0),
    TEXTBOX(1),
    TEXTAREA(2),
    NUMBER(3),
    SELECT(4),
    MULTI_SELECT(5),
    CHECKBOX(6),
    /**
     * Code 99 lies apart from the 0–6 run.
     */
    CUSTOM(99) // 自定义
}
