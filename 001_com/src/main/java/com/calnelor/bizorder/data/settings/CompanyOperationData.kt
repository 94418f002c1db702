/*
 * Holds the serializable data for a company operation: the current and original division IDs, the
 * partner and account types, an optional company list and the operation type, all of them
 * nullable.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.rules.CompanyOperationType
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Both division IDs are encoded as strings through LongAsStringSerializer, and every field
 * defaults to null, so keys missing from the input decode as null.
 */
@Serializable
data class CompanyOperationData (
    // company info
    @Serializable(with=LongAsStringSerializer::class)
    var divisionId: Long? = null,

    // original company info
    @Serializable(with=LongAsStringSerializer::class)
    var originalDivisionId: Long? = null,

    // Partner type
    var partnerType: Int? = null,

    // account type
    var accountType: Byte? = null,

    // company list
    @Contextual
    var companyList: List<CompanyData>? = null,

    @Contextual
    var companyOperationType: CompanyOperationType? = null
)
