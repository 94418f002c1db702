/*
 * Serializable request pairing a query with an issue flag and two optional strings.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.IssueFlag
import com.calnelor.bizorder.common.IssueFlagSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * QueryRequest's serializer must come from the format's contextual serializers module.
 */
@Serializable
data class DetailConvertRequest(
        @Contextual var query: QueryRequest,
        @Serializable(with = IssueFlagSerializer::class) var issueFlag:IssueFlag,
        var unIssuanceReason:String?,
        var code:String?
)
