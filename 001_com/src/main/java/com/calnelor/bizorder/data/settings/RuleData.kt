/*
 * A serializable, mutable rule record holding division and schema ids, filter strategy settings,
 * run flags, a nested list of operations and audit fields, with every property nullable except
 * autoRun.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer
import kotlinx.serialization.json.JsonNames

/**
 * Id fields use LongAsStringSerializer, so they are read and written as JSON strings such as "42"
 * rather than numbers. JsonNames only adds snake_case names that decoding also accepts, while
 * encoding writes the camelCase property names. autoRun is the only property without a default, so
 * decoding fails when it is missing. The division name fields and updateRuleStatusFlag have no
 * snake_case alternative.
 */
@Serializable
data class RuleData(

    @Serializable(LongAsStringSerializer::class)
    var id: Long? = null,

    @JsonNames("seller_division_id")
    @Serializable(LongAsStringSerializer::class)
    var sellerDivisionId: Long? = null,

    @JsonNames("buyer_division_id")
    @Serializable(LongAsStringSerializer::class)
    var buyerDivisionId: Long? = null,

    @JsonNames("bizorder_schema_id")
    @Serializable(LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,

    var code: String? = null,
    var name: String? = null,
    var description: String? = null,

    @JsonNames("filter_strategy_key")
    var filterStrategyKey: String? = null,

    @JsonNames("filter_strategy_options")
    var filterStrategyOptions: String? = null,

    @JsonNames("auto_run")
    var autoRun: Boolean,

    var priority: Int? = null,
    var enabled: Boolean? = null,

    var operations: MutableList<OperationData>? = null,

    @JsonNames("created_by")
    @Serializable(LongAsStringSerializer::class)
    var createdBy: Long? = null,

    @JsonNames("created_at")
    @Serializable(DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @JsonNames("modified_by")
    @Serializable(LongAsStringSerializer::class)
    var modifiedBy: Long? = null,

    @JsonNames("modified_at")
    @Serializable(DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,

    var sellerDivisionName: String? = null,
    var buyerDivisionName: String? = null,
    var updateRuleStatusFlag:Boolean? = null
)
