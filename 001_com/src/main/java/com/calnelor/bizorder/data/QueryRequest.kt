/*
 * Holds a serializable query request made of optional filters, nested condition groups, ordering,
 * view type, paging and select options.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.ViewType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class QueryRequest(
        var status: QueryBizorderStatus?,
        var accountType: AccountType?,
        @Serializable(with = LongAsStringSerializer::class)
        var bizorderSchemaId: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        var bizorderId: Long?,
        var issueFlag: IssueFlag?,
        @Serializable(with = LongAsStringSerializer::class)
        var startTime: Long?,
        @Serializable(with = LongAsStringSerializer::class)
        var endTime: Long?,
        @Contextual
        var conditions: List<List<Condition>>?,
        @Contextual
        var orderBy: List<OrderBy>?,
        var viewType: ViewType?,
        var pageNo: Int?,
        var pageSize: Int?,
        var allSelected: Boolean?,
        @Contextual
        var options: List<SubSelect>?
)
