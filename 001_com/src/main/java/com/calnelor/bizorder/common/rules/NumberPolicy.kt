/*
 * Lists five order-numbering policies with Byte codes 1 to 5 and Chinese descriptions, and is
 * serialized through NumberPolicySerializer. No member uses code 0.
 */
package com.calnelor.bizorder.common.rules

import com.calnelor.bizorder.common.TypeEnum
import kotlinx.serialization.Serializable

@Serializable(with = NumberPolicySerializer::class)
enum class NumberPolicy(override val code: Byte, override val description: String?=null) : TypeEnum<Byte> {
    NEW_MULTIPLE(1, "多单生成新号"),
    SINGLE_REUSE(2, "单一复用原有单号"),
    SINGLE_REUSE_NEW_MULTIPLE(3, "单一复用多单生成新号"),
    REUSE_OLD(4, "复用原有单号"),
    ALWAYS_NEW(5, "总是生成新号")
}
