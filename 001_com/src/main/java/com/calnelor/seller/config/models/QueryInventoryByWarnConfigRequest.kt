/*
 * Wraps a list of InventoryUniqueData keys, which has no default, so callers must supply it.
 */
package com.calnelor.seller.config.models

data class QueryInventoryByWarnConfigRequest(
        val list: List<InventoryUniqueData>
)
