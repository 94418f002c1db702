/*
 * Two-valued flag with Byte codes 0 and 1, serialized through IssueFlagSerializer.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = IssueFlagSerializer::class)
enum class IssueFlag(override val code: Byte, override val description: String?, val nonIssueCode: Boolean): TypeEnum<Byte> {
    /**
     * nonIssueCode is true only for this constant.
     */
    UNISSUED(0.toByte(), "不可开票的", true),
    ISSUED(1.toByte(), "可开票的", false);
}
