/*
 * Holds one configuration option as a mutable serializable record; every field is nullable and
 * defaults to null, so a partly filled record can be built or decoded.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Each Long field is written as a string rather than a number through LongAsStringSerializer, and
 * timestamps go through DateTimeSerializer. Because the fields are vars in a data class, equals
 * and hashCode change whenever a field is reassigned.
 */
@Serializable
data class ConfigurationData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var sellerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var buyerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    var optionKey: String? = null,
    var optionName: String? = null,
    var optionValue: String? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,
    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,
)
