/*
 * Pairs one optional division id with an optional list of company ids, and serializes every id as
 * a string.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * LongAsStringSerializer writes 42 as "42"; absent fields decode to null through the defaults.
 */
@Serializable
data class DivisionCompanyData(
        var companyId: List<@Serializable(with = LongAsStringSerializer::class) Long>? = null,
        @Serializable(with = LongAsStringSerializer::class)
        var divisionId: Long? = null
)
