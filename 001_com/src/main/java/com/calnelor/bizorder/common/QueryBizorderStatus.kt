/*
 * Byte-coded statuses serialized through QueryBizorderStatusSerializer, each also holding a
 * nullable IssueFlag, which every constant here sets to ISSUED. Codes do not follow declaration
 * order: ABANDONED has ordinal 6 but code 0, and ALL has code 9.
 */
package com.calnelor.bizorder.common

import kotlinx.serialization.Serializable

@Serializable(with = QueryBizorderStatusSerializer::class)
enum class QueryBizorderStatus(
    override val code: Byte,
    override val description: String?,
    val flag: IssueFlag?
) : TypeEnum<Byte> {
    CONFORMING(2, "待确认", IssueFlag.ISSUED),
    CHANGED(3, "有变更", IssueFlag.ISSUED),
    APPROVING(4, "对方确认中", IssueFlag.ISSUED),
    TO_INVOICE(5, "开票待提交", IssueFlag.ISSUED),
    COMMIT_INVOICE(6, "开票已提交", IssueFlag.ISSUED),
    INVOICED(7, "已开票", IssueFlag.ISSUED),
    ABANDONED(0, "已作废", IssueFlag.ISSUED),
    ALL(9, "全部", IssueFlag.ISSUED), }
