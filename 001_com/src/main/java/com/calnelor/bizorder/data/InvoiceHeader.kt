/*
 * Seller details for an invoice, serializable with kotlinx; every field may be null and can be
 * reassigned.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * titleId is written and read as a JSON string rather than a number.
 */
@Serializable
data class InvoiceHeader(
    @Serializable(with = LongAsStringSerializer::class)
    var titleId: Long?,

    var sellerAddress: String?,
    var sellerBankAccount: String?,
    var sellerBankName: String?,
    var sellerName: String?,
    var sellerTaxNumber: String?,
    var sellerPhone: String?
)
