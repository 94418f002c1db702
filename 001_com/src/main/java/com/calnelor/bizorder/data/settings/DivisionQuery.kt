/*
 * Serializable query holding optional division, seller, buyer, account-type, name, leaf and paging
 * filters, each defaulting to null.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The three Long ids are encoded as strings rather than numbers through LongAsStringSerializer, so
 * 42 travels as "42".
 */
@Serializable
data class DivisionQuery(
    var divisionId: @Serializable(with = LongAsStringSerializer::class) Long? = null,
    var sellerDivisionId: @Serializable(with = LongAsStringSerializer::class) Long? = null,
    var buyerDivisionId: @Serializable(with = LongAsStringSerializer::class) Long? = null,
    var accountType: Byte? = null,
    var name: String? = null,
    var isLeaf: Boolean? = null,
    var pageInfo: PageInfo? = null
)
