/*
 * Defines a serializable data holder with query conditions, a description, a total, a confirmation
 * flag and a mode.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * total is encoded as a string, and queryConditions needs a serializer supplied through the
 * format's contextual module.
 */
@Serializable
data class BizorderInvalidRequestData(
    @Contextual var queryConditions: QueryRequest?,
    var desc: String?, @Serializable(with = LongAsStringSerializer::class) var total: Long,
    var confirmFlag: Boolean,
    var mode: String,
)
