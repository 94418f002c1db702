/*
 * Carries optional filter criteria and paging for a rule query; each field is nullable with a null
 * default, so callers set only the criteria they need.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The three id fields are written as JSON strings through LongAsStringSerializer, while ruleIds is
 * written as plain numeric longs.
 */
@Serializable
data class RuleQuery(
    @Serializable(with = LongAsStringSerializer::class)
    var sellerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var buyerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    var code: String? = null,
    var name: String? = null,
    var description: String? = null,
    var filterStrategyKey: String? = null,
    var filterStrategyOptions: String? = null,
    var ruleIds: List<Long>? = null,
    var pageInfo: PageInfo? = null,
    var enabled: Boolean? = null,
    var autoRun: Boolean? = null,
    var authFlag: Boolean? = null
)
