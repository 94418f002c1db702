/*
 * Holds the data for writing invoice results back to a business order, shaped for kotlinx JSON
 * encoding; every field is nullable and defaults to null, so a partially filled instance still
 * serializes.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

@Serializable
class DirectWriteBack(
        @Serializable(LongAsStringSerializer::class)
        var bizorderId: Long? =null,
        var bizorderNumber: String? = null,
        var invoiceNumber: String? =null,
        var invoiceCode: String? =null,
        @Serializable(LongAsStringSerializer::class)
        var invoiceId: Long? =null,
        var invoiceOperated: Byte? =null,
        var releaseWay: Byte? =null,
        var header: Map<String, String>? =null,
        @Contextual
        var writeBackDetails:List<InvoiceDetail>? = null,
        var redLetterNumber: String? = null
)
