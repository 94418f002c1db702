/*
 * Describes one field of a tenant's bizorder schema as a mutable record that serves both kotlinx
 * JSON decoding and MyBatis-Plus persistence. The JsonNames annotations add snake_case names that
 * are accepted only when decoding, alongside the camelCase property names. Coded attributes such
 * as fieldType, queryMethod and dataType are kept as raw Byte values. Each merge, split, disjoin
 * and validator setting pairs a key string with an options string, and the two timestamps go
 * through LocalDateTimeSerializer.
 */
package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import com.calnelor.bizorder.common.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property is a nullable var that defaults to null, so a JSON object with any subset of keys
 * decodes, and any missing key stays null. When its interceptor is registered, MyBatis-Plus uses
 * version as an optimistic-lock counter. It treats deletionFlag as a logical-delete marker, so a
 * delete sets the flag instead of removing the row.
 */
@Serializable
data class BizorderField(
    var id: Long? = null,

    @JsonNames("tenant_id")
    var tenantId: Long? = null,

    @JsonNames("bizorder_schema_id")
    var bizorderSchemaId: Long? = null,

    @JsonNames("field_type")
    var fieldType: Byte? = null,

    @JsonNames("field_key")
    var fieldKey: String? = null,

    var name: String? = null,

    var description: String? = null,

    @JsonNames("query_method")
    var queryMethod: Byte? = null,

    @JsonNames("data_type")
    var dataType: Byte? = null,

    @JsonNames("data_options")
    var dataOptions: String? = null,

    @JsonNames("data_length")
    var dataLength: Int? = null,

    @JsonNames("data_precision")
    var dataPrecision: Int? = null,

    @JsonNames("data_scale")
    var dataScale: Int? = null,

    var predefined: Boolean? = null,

    var required: Boolean? = null,

    var editable: Boolean? = null,

    var visible: Boolean? = null,

    @JsonNames("merge_strategy_key")
    var mergeStrategyKey: String? = null,

    @JsonNames("merge_strategy_options")
    var mergeStrategyOptions: String? = null,

    @JsonNames("split_strategy_key")
    var splitStrategyKey: String? = null,

    @JsonNames("split_strategy_options")
    var splitStrategyOptions: String? = null,

    @JsonNames("disjoin_strategy_key")
    var disjoinStrategyKey: String? = null,

    @JsonNames("disjoin_strategy_options")
    var disjoinStrategyOptions: String? = null,

    @JsonNames("validator_key")
    var validatorKey: String? = null,

    @JsonNames("validator_options")
    var validatorOptions: String? = null,

    var memo: String? = null,

    var ordinal: Int? = null,

    @Version
    var version: Int? = null,

    @TableLogic
    @JsonNames("deletion_flag")
    var deletionFlag: Long? = null,

    @JsonNames("created_by")
    var createdBy: Long? = null,

    @Serializable(with = LocalDateTimeSerializer::class)
    @JsonNames("created_at")
    var createdAt: LocalDateTime? = null,

    @JsonNames("modified_by")
    var modifiedBy: Long? = null,

    @Serializable(with = LocalDateTimeSerializer::class)
    @JsonNames("modified_at")
    var modifiedAt: LocalDateTime? = null,

    )
