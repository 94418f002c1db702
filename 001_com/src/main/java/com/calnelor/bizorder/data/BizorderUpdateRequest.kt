/*
 * Holds a kotlinx-serialization payload of filter, sort, paging, selection and header-change
 * fields, each nullable and defaulting to null, so a caller fills only what it needs. The fields
 * typed by enum-like classes go through their own serializers. The Long ids and times are written
 * as decimal strings, so bizorderId 42 encodes as "42".
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.AccountTypeSerializer
import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.IssueFlagSerializer
import com.calnelor.bizorder.common.QueryBizorderStatus
import com.calnelor.bizorder.common.QueryBizorderStatusSerializer
import com.calnelor.bizorder.common.ViewType
import com.calnelor.bizorder.common.ViewTypeSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class BizorderUpdateRequest (
    @Serializable(with = QueryBizorderStatusSerializer::class)
    var status: QueryBizorderStatus? = null,

    @Serializable(with = AccountTypeSerializer::class)
    var accountType: AccountType? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long? = null,

    @Serializable(with = IssueFlagSerializer::class)
    var issueFlag: IssueFlag? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var startTime: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var endTime: Long? = null,

    @Contextual
    var conditions: List<List<Condition>>? = null,

    @Contextual
    var orderBy: List<OrderBy>? = null,

    @Serializable(with = ViewTypeSerializer::class)
    var viewType: ViewType? = null,

    var pageNo: Int? = null,

    var pageSize: Int? = null,

    var allSelected: Boolean? = null,

    @Contextual
    var options: List<SubSelect>? = null,

    var changedHeaderData: BizorderHeaderUpdateData? = null,
)
