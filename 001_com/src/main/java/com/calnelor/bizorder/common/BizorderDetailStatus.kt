/*
 * Lists the statuses of a detail line with byte codes. No entry uses code 2, so the codes are not
 * contiguous.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = BizorderDetailStatusSerializer::class)
enum class BizorderDetailStatus(
    override val code: Byte,
    override val description: String?
) : TypeEnum<Byte> {
    NOT_SET(0, "未设置"),
    NOT_ISSUE(1, "未开票"),
    ISSUE(3, "已开票"),
    ALREADY_RETURNED(4, "已退货"),
    ;
}
