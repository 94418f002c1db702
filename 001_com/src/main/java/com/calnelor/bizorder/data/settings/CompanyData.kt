/*
 * Holds one company record with tenant, division and audit fields for kotlinx.serialization. Every
 * property is a nullable var that defaults to null, so a record can be built empty, filled in
 * later, or decoded from input that omits fields.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Each Long id is encoded as a string rather than a number. Both LocalDateTime fields go through
 * DateTimeSerializer.
 */
@Serializable
data class CompanyData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    var name: String? = null,
    var taxNumber: String? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var divisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var parentDivisionId: Long? = null,
    var hash: String? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,
    var modifiedName: String? = null
)
