/*
 * Serializable change log that keeps header changes as one list and detail changes as lists
 * grouped under string keys, with both fields defaulting to null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class BizorderChangeLogData (
        @Contextual
        var headerChangeDetail : List<BizorderChangeLogDetailData>? = null,

        @Contextual
        var detailChangeDetail : Map<String,List<BizorderChangeLogDetailData>>? = null
)
