/*
 * Pairs a taskFlag string with the InventoryUniqueData record it concerns.
 */
package com.calnelor.seller.config.models

data class CheckInventoryReply(val taskFlag: String, val data: InventoryUniqueData)
