/*
 * Holds optional filters for a configuration lookup: seller and buyer division ids, a schema id,
 * an option name and paging; the three ids are serialized as strings.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every field defaults to null, so an empty query can be built and filled in field by field.
 */
@Serializable
data class ConfigurationQuery(
    @Serializable(with = LongAsStringSerializer::class)
    var sellerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var buyerDivisionId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,
    var optionName: String? = null,
    var pageInfo: PageInfo? = null
)
