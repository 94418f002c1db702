/*
 * A serializable request that declares no fields of its own and forwards every query parameter
 * unchanged to SelectEditableRequest.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.ViewType
import kotlinx.serialization.Serializable

@Serializable
class SelectEditableHeaderRequest : SelectEditableRequest {
    /**
     * All fourteen arguments are nullable and go to the parent constructor in the same order they
     * are declared.
     */
    constructor(
    status: QueryBizorderStatus?,
    accountType: AccountType?,
    bizorderSchemaId: Long?,
    bizorderId: Long?,
    issueFlag: IssueFlag?,
    startTime: Long?,
    endTime: Long?,
    conditions: List<List<Condition>>?,
    orderBy: List<OrderBy>?,
    viewType: ViewType?,
    pageNo: Int?,
    pageSize: Int?,
    allSelected: Boolean?,
    options: List<SubSelect>?
    ) : super(
    status, accountType, bizorderSchemaId, bizorderId, issueFlag,startTime,endTime, conditions, orderBy, viewType, pageNo, pageSize, allSelected, options
    )

    /**
     * Leaves every value as the parent's no-argument constructor sets it.
     */
    constructor() : super()
}
