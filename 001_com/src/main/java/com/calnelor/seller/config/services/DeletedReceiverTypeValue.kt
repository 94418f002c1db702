/*
 * Function object mapping an InventoryReceiverType to its value string.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.core.enums.InventoryReceiverType

internal object DeletedReceiverTypeValue : (InventoryReceiverType) -> String {
    override fun invoke(r: InventoryReceiverType): String {
        return r.value
    }
}
