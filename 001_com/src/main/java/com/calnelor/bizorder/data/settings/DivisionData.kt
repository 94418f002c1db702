/*
 * Describes one division record as a serializable, mutable data class with no required fields, so
 * it can be decoded from partial payloads and filled in step by step.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Missing keys decode to null because every property defaults to null; ids go through
 * LongAsStringSerializer, so an id of 42 is written as the string "42" and read back as a Long,
 * while both timestamps use DateTimeSerializer.
 */
@Serializable
data class DivisionData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    var name: String? = null,
    var description: String? = null,
    var accountType: Byte? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var parentId: Long? = null,
    var ordinal: Int? = null,
    var isLeaf: Boolean? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,
    var modifiedName: String? = null,
    var taxNumber: String? = null
)
