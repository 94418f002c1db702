/*
 * Holds one business-order schema as a serializable record: its identity, channel, unique-strategy
 * settings, numbering policy, nested field definitions and audit stamps. Every property is
 * nullable and mutable, and custom serializers handle the Long ids, dates and number policy.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.NumberPolicy
import com.calnelor.bizorder.common.rules.NumberPolicySerializer
import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every property defaults to null, so a JSON object missing any key still decodes.
 * LongAsStringSerializer writes the Long ids as JSON strings, such as "123" instead of 123.
 */
@Serializable
data class BizorderSchemaData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    var code: String? = null,
    var name: String? = null,
    var type: Int? = null,                                    //类型
    @Serializable(with = LongAsStringSerializer::class)
    var channel: Long? = null,                               //渠道
    var description: String? = null,                          //描述
    var uniqueStrategyKey: String? = null,
    var uniqueStrategyOptions:String? = null,
    @Serializable(with = NumberPolicySerializer::class)
    var numberPolicy: NumberPolicy? = null,                              //单号规则
    var memo: String? = null,                                 //备注
    var fields: List<BizorderFieldData>? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null
)
