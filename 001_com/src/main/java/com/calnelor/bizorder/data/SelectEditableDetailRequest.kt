/*
 * Extends SelectEditableRequest with one nullable flag, and is marked serializable for
 * kotlinx.serialization.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.ViewType

@kotlinx.serialization.Serializable
class SelectEditableDetailRequest : SelectEditableRequest {

    /**
     * Stays null unless passed to the full constructor or set afterwards.
     */
    var byBackCalculationFlag: Boolean? = null

    /**
     * Passes the fourteen inherited arguments to the superclass constructor in order, then stores
     * byBackCalculationFlag.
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
            options: MutableList<SubSelect>?,
            byBackCalculationFlag: Boolean?
    ) : super(status, accountType, bizorderSchemaId, bizorderId, issueFlag, startTime, endTime, conditions, orderBy, viewType, pageNo, pageSize, allSelected, options)
            {
                this.byBackCalculationFlag = byBackCalculationFlag
    }

    /**
     * Calls the superclass no-argument constructor and leaves byBackCalculationFlag null.
     */
    constructor()
}
