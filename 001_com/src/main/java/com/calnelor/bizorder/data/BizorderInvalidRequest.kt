/*
 * Serializable request payload identifying a tenant and user, listing the bizorder numbers
 * involved, with an optional memo and optional seller and buyer tax and party numbers.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * bizorderNumbers is the only var, so it can be reassigned after construction.
 */
@Serializable
data class BizorderInvalidRequest(
    val headerTenantId: Long,
    val accountTypeName: String,
    val userId: Long,
    val userName: String,
    @Contextual
    var bizorderNumbers: List<String>,
    val memo: String?,
    val sellerTaxNumber: String?,
    val buyerTaxNumber: String?,
    val sellerNumber: String?,
    val buyerNumber: String?
)
