/*
 * Holds one serializable record linking a bizorder to a red letter number, a red invoice and a
 * blue invoice, along with gross, net and tax amounts, status codes and audit fields. Every
 * property is a mutable nullable var defaulting to null, so a record can be built empty and filled
 * field by field.
 */
package com.calnelor.bizorder.data

import java.math.BigDecimal
import java.time.LocalDateTime

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every Long id is written as a JSON string, for example 42 becomes "42", and must come back as a
 * string when decoded. Amounts and timestamps use the DecimalSerializer and DateTimeSerializer
 * classes instead. Keys missing from the input stay null.
 */
@kotlinx.serialization.Serializable
class NonConfirmationRedLetterData (
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var tenantId: Long? = null,

    var partitionId: Short? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var bizorderId: Long? = null,

    var redLetterNumber: String? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var redInvoiceId: Long? = null,

    var redInvoiceCode: String? = null,

    var redInvoiceNumber: String? = null,

    @Serializable(with = DecimalSerializer::class)
    var grossAmount: BigDecimal? = null,

    @Serializable(with = DecimalSerializer::class)
    var netAmount: BigDecimal? = null,

    @Serializable(with = DecimalSerializer::class)
    var taxAmount: BigDecimal? = null,

    var invoiceIssuanceReason: Byte? = null,

    var status: Short? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,

    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,

    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null,

    var blueInvoiceNumber: String? = null,

    var blueInvoiceCode: String? = null,

    @Serializable(with = DateTimeSerializer::class)
    var blueInvoiceDate: LocalDateTime? = null,

    var blueInvoiceType: Byte? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var blueInvoiceId: Long? = null,
)
