/*
 * Describes one operation's settings as a serializable record: its type, operator key, strategy
 * key with options, order position and audit fields. The file-level annotation applies
 * OperationTypeSerializer to every OperationType property here, so no per-property annotation is
 * needed. Every field is nullable with a null default, so decoding succeeds when any key is
 * absent.
 */
@file:UseSerializers(OperationTypeSerializer::class)

package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.OperationType
import com.calnelor.bizorder.common.rules.OperationTypeSerializer
import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.builtins.LongAsStringSerializer
import kotlinx.serialization.json.JsonNames

@Serializable
data class OperationData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,

    @JsonNames("operation_type")
    var operationType: OperationType? = null,

    @JsonNames("operator_key")
    var operatorKey: String? = null,

    @JsonNames("strategy_key")
    var strategyKey: String? = null,

    @JsonNames("strategy_options")
    var strategyOptions: String? = null,

    var ordinal: Int? = null,

    @JsonNames("created_by")
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,

    @JsonNames("created_at")
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @JsonNames("modified_by")
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,

    @JsonNames("modified_at")
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null
)
