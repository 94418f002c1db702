/*
 * Serializable request carrying an optional pricing method and optional recalculation details;
 * both fields are mutable and default to null when absent.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.PricingMethod
import com.calnelor.bizorder.common.PricingMethodSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class RecalculationRequest(
    @Serializable(with = PricingMethodSerializer::class)
    var pricingMethod: PricingMethod? = null,
    @Contextual
    var recalculatingDetails: List<RecalculatingDetail>? = null
)
