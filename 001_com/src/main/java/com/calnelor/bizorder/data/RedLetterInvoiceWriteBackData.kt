/*
 * Holds the write-back details of a red-letter invoice as a kotlinx.serialization model, with
 * every property nullable.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * redInvoiceId is written as a JSON string rather than a number, so large Long values keep their
 * precision in readers that parse numbers as doubles.
 */
@Serializable
data class RedLetterInvoiceWriteBackData(
    var redLetterNumber: String?,
    @Serializable(with = LongAsStringSerializer::class)
    var redInvoiceId: Long?,
    var redInvoiceNumber: String?,
    var redInvoiceCode: String?,
    var invoiceDrawer: String?,
    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal?,
    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal?,
    var releaseFlag: Boolean?
)
