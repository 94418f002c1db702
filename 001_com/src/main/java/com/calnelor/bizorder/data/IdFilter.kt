/*
 * Every Long here, including id, serializes as a string, while both lists use serializers
 * registered in the runtime serializers module.
 */
@file:UseSerializers(LongAsStringSerializer::class)

package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class IdFilter(
    var id: Long,
    @Contextual
    var included: List<Long>?,
    @Contextual
    var excluded: List<Long>?
)
