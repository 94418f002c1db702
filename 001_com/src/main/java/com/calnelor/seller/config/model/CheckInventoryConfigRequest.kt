/*
 * Wraps the InventoryUniqueData entries submitted for an inventory check.
 */
package com.calnelor.seller.config.model

data class CheckInventoryConfigRequest(
    var list: List<InventoryUniqueData> = listOf()
)
