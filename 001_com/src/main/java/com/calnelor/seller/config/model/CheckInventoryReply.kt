/*
 * Pairs a taskFlag string with one InventoryUniqueData; neither has a default.
 */
package com.calnelor.seller.config.model

data class CheckInventoryReply(
    val taskFlag: String,
    val data: InventoryUniqueData
)
