/*
 * Carries order, tenant, tax-number and account-type fields as a kotlinx.serialization class.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The three Long ids are encoded as strings, so 42 becomes "42".
 */
@Serializable
data class BuildUniqueKeyData (
    @Serializable(with= LongAsStringSerializer::class)
    var bizorderId: Long?,
    var bizorderNumber:String?,
    @Serializable(with= LongAsStringSerializer::class)
    var sellerTenantId: Long?,
    @Serializable(with= LongAsStringSerializer::class)
    var buyerTenantId: Long?,
    var sellerTaxNumber:String?,
    var accountType: Byte?
)
