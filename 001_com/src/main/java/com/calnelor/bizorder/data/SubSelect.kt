/*
 * Serializable selection record; bizorderId travels as a string, and options needs a serializer
 * registered in the format's serializers module.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
data class SubSelect(
        @Serializable(with = LongAsStringSerializer::class) var bizorderId: Long?,
        var allSelected: Boolean?,
        @Contextual var options: MutableList<Long>?
)
