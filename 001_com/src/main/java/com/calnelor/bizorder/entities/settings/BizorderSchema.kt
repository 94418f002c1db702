/*
 * Holds one order schema record that MyBatis-Plus maps to a table and kotlinx.serialization reads
 * and writes as JSON. On decoding, the snake_case keys from @JsonNames are accepted alongside the
 * camelCase property names, while encoding writes the property names. The version field carries
 * MyBatis-Plus optimistic locking and deletionFlag marks logical deletion, so deletes become flag
 * updates. The field list is filled separately because it is not stored in this table.
 */
package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableField
import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import com.calnelor.bizorder.common.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * All columns are nullable with null defaults, so partial JSON or sparse query results decode
 * without errors and unset values stay null.
 */
@Serializable
data class BizorderSchema(
    var id: Long? = null,

    @JsonNames("tenant_id")
    var tenantId: Long? = null,
    var code: String? = null,
    var name: String? = null,
    var type: Int? = null,
    var channel: Long? = null,
    var description: String? = null,
    @JsonNames("unique_strategy_key")
    var uniqueStrategyKey: String? = null,
    @JsonNames("unique_strategy_options")
    var uniqueStrategyOptions: String? = null,
    @JsonNames("number_policy")
    var numberPolicy: Byte? = null,

    var memo: String? = null,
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
) {
    // Not part of the data class identity (equals/hashCode/copy); not a table column
    @TableField(exist = false)
    var fields: List<BizorderField>? = null
}
