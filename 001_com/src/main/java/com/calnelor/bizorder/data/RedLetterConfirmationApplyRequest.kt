/*
 * Holds the fields of a red-letter confirmation application request for kotlinx serialization;
 * every field is nullable with a null default, so any subset may be set.
 */
package com.calnelor.bizorder.data

import com.calnelor.bizorder.common.PricingMethod
import com.calnelor.bizorder.common.PricingMethodSerializer
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Both Long IDs are written as JSON strings, and the detail list needs a contextual serializer
 * registered in the serializers module.
 */
@Serializable
class RedLetterConfirmationApplyRequest(

    // 业务订单 ID
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long? = null,

    // 发票ID
    @Serializable(with = LongAsStringSerializer::class)
    var invoiceId: Long? = null,

    // 发票号码
    var invoiceNumber: String? = null,

    // 发票代码
    var invoiceCode: String? = null,

    // 发票类型
    var invoiceType: Byte? = null,

    // 申请原因
    var applyReason: String? = null,

    @Serializable(with = PricingMethodSerializer::class)
    var pricingMethod: PricingMethod? = null,

    @Contextual
    var applyDetailDataList: List<RedLetterApplyDetailData>? = null

)
