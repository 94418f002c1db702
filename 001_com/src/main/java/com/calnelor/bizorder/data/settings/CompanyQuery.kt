/*
 * Holds company search filters and paging values as a kotlinx serializable object; every field is
 * nullable and defaults to null.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The four single Long fields serialize as JSON strings, so 42 becomes "42"; both lists take their
 * serializer from the format's serializers module.
 */
@Serializable
data class CompanyQuery (
    var name: String? = null,
    var taxNumber: String? = null,

    var pageInfo: PageInfo? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var searchType: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var pageIndex: Long? = null,
    @Serializable(with = LongAsStringSerializer::class)
    var pageSize: Long? = null,
    @Contextual
    var hashKeyList: List<String> ? = null,
    @Contextual
    var companyIdList : List<Long> ? = null,

)
