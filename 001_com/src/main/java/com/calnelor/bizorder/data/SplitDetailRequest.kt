/*
 * Describes a request to split a selected item, for kotlinx.serialization: splitMethod and both
 * BigDecimal fields use custom serializers, and the scale fields carry the unit-price and quantity
 * precision.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.SplitMethod
import com.calnelor.bizorder.common.SplitMethodSerializer
import java.math.BigDecimal
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class SplitDetailRequest(
    @Contextual var query: QueryRequest, // 选中要拆分的商品
    var priceQuantityPolicy: Byte?,
    var splitMethod: @Serializable(with = SplitMethodSerializer::class) SplitMethod, //拆分方法
    @Serializable(with = DecimalSerializer::class) var amount: BigDecimal?,//拆分的金额
    @Serializable(with = DecimalSerializer::class) var quantity: BigDecimal?,//拆分的数量
    var unitPriceScale: Byte?, // 拆分的商品的单价 精度
    var quantityScale: Byte?, // 拆分的商品的数量 精度
    var preViewFlag: Boolean,
)
