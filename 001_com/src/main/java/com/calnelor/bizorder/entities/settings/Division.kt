/*
 * Holds one division record as a mutable data class that MyBatis-Plus maps to a table and
 * kotlinx.serialization reads from and writes to JSON.
 */
package com.calnelor.bizorder.entities.settings

import com.baomidou.mybatisplus.annotation.TableLogic
import com.baomidou.mybatisplus.annotation.Version
import com.calnelor.bizorder.common.LocalDateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every property defaults to null, so JSON with missing keys still decodes. JsonNames lets
 * decoding also accept the snake_case keys, while encoding keeps the camelCase names. Version
 * drives MyBatis-Plus optimistic locking, and TableLogic makes deletes set deletionFlag instead of
 * removing rows.
 */
@Serializable
data class Division(
    var id: Long? = null,
    @JsonNames("tenant_id")
    var tenantId: Long? = null,
    var name: String? = null,
    var description: String? = null,
    @JsonNames("account_type")
    var accountType: Byte? = null,
    @JsonNames("parent_id")
    var parentId: Long? = null,
    var ordinal: Int? = null,
    var leaf: Boolean? = null,
    @Version
    var version: Int? = null,
    @TableLogic
    @JsonNames("deletion_flag")
    var deletionFlag: Long? = null,
    @JsonNames("created_by")
    var createdBy: Long? = null,
    @JsonNames("created_at")
    @Serializable(LocalDateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @JsonNames("modified_by")
    var modifiedBy: Long? = null,
    @JsonNames("modified_at")
    @Serializable(LocalDateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null
)
