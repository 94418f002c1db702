/*
 * Wraps the inventory entries returned by a query; the list itself may be null.
 */
package com.calnelor.seller.config.models

import io.swagger.annotations.ApiModel

@ApiModel("库存返回对象")
data class RestInventoryReply(
    var inventoryList: MutableList<RestInventoryData>?
)
