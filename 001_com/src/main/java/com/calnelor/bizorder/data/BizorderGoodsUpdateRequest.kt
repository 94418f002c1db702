/*
 * Serializable goods-update payload of schema id, pricing method and goods list, all nullable and
 * defaulting to null; the id is encoded as a string, so 42 becomes "42".
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class BizorderGoodsUpdateRequest(
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    var pricingMethod: Byte? = null,
    @Contextual
    var goodsDataList: List<BizorderGoodsData>? = null
)
