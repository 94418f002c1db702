/*
 * Bundles an optional header update and an optional batch detail update into one serializable
 * request, and either may be null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class BizorderBothUpdateRequest(
        @Contextual
        var changedHeaderRequest: BizorderUpdateRequest? = null,

        @Contextual
        var changedDetailRequest: UpdateBatchDetailRequest? = null
)
