/*
 * Carries the optional filter, sort, view, paging and selection fields of a bizorder query as a
 * kotlinx.serialization model, with every field nullable and null by default. The two time bounds
 * are written as JSON strings, not numbers, through LongAsStringSerializer.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.ViewType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The contextual fields need serializers registered in the Json instance's SerializersModule, or
 * serialization fails at runtime. The class is open, so subclasses can add their own fields.
 */
@Serializable
open class SelectEditableRequest(
    var status: QueryBizorderStatus? = null,
    var accountType: AccountType? = null,
    var bizorderSchemaId: Long? = null,
    var bizorderId: Long? = null,
    var issueFlag: IssueFlag? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var startTime: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var endTime: Long? = null,
    @Contextual var conditions: List<List<Condition>>? = null,
    @Contextual var orderBy: List<OrderBy>? = null,
    var viewType: ViewType? = null,
    var pageNo: Int? = null,
    var pageSize: Int? = null,
    var allSelected: Boolean? = null,
    @Contextual var options: List<SubSelect>? = null
)
