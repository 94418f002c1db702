/*
 * Serializable request carrying a schema id, a pricing method byte and the list of detail changes
 * to apply.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class BizorderDetailUpdateRequest(
        @Serializable(with = LongAsStringSerializer::class)
        var bizorderSchemaId : Long? = null,
        var pricingMethod : Byte? = null,
        @Contextual
        var changeDetails : List<BizorderDetailUpdateData>? =null)
