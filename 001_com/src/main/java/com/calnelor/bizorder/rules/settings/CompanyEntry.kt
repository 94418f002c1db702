/*
 * Carries one company's tenant, division and optional parent-division ids.
 */
package com.calnelor.bizorder.rules.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer
import kotlinx.serialization.json.JsonNames

/**
 * Each id is written and read as a JSON string, and decoding also accepts the snake_case keys such
 * as tenant_id.
 */
@Serializable
data class CompanyEntry(@Serializable(with = LongAsStringSerializer::class) @JsonNames("tenant_id") val tenantId: Long,
                        @Serializable(with = LongAsStringSerializer::class) @JsonNames("division_id") val divisionId: Long,
                        @Serializable(with = LongAsStringSerializer::class) @JsonNames("parent_id") val parentDivisionId: Long?)
