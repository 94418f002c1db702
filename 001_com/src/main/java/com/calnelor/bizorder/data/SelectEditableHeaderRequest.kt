package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.ViewType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class SelectEditableHeaderRequest(
    status: QueryBizorderStatus?,
    accountType: AccountType?,
    bizorderSchemaId: Long?,
    bizorderId: Long?,
    issueFlag: IssueFlag?,
    @Serializable(with = LongAsStringSerializer::class)
    startTime: Long?,
    @Serializable(with = LongAsStringSerializer::class)
    endTime: Long?,
    @Contextual
    conditions: List<List<Condition>>?,
    @Contextual
    orderBy: List<OrderBy>?,
    viewType: ViewType?,
    pageNo: Int?,
    pageSize: Int?,
    allSelected: Boolean?,
    @Contextual
    options: List<SubSelect>?
) : SelectEditableRequest(
    status, accountType, bizorderSchemaId, bizorderId, issueFlag,startTime,endTime, conditions, orderBy, viewType, pageNo, pageSize, allSelected, options
) {
    /**
     * Builds an instance using only SelectEditableRequest's no-argument constructor, with none of
     * the fields above passed in.
     */
    constructor() : super()
}
