/*
 * Carries an optional list of schema detail entries, serialized through a serializer that must be
 * registered contextually.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class BizorderEditableHeaderData(
    @Contextual
    var schemaDetailDataList: List<BizorderSchemaDetailData>? = null
)
