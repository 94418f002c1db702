/*
 * Wraps a nullable goods list whose serializer is resolved contextually at runtime.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class BizorderEditableGoodsData(
    @Contextual
    var goodsDataList: List<BizorderGoodsData>? = null
)
