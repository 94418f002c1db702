/*
 * Serializable request carrying an optional schema id and a list of header changes.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable

@Serializable
class BizorderHeaderUpdateRequest (
        var bizorderSchemaId: Long? = null,
        var changeHeaders: List<BizorderHeaderUpdateData>? = null
)
