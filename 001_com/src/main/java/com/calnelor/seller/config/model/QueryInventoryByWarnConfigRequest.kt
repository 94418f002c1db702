/*
 * Wraps a list of InventoryUniqueData with no default, so callers must always pass one.
 */
package com.calnelor.seller.config.model

data class QueryInventoryByWarnConfigRequest(val list: List<InventoryUniqueData>)
