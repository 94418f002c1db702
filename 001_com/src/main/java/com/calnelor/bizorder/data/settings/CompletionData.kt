/*
 * Holds one record of invoice reviewer, payee, drawer, contact and bank details, tied to a seller
 * division, a buyer division and a bizorder schema by id, with a priority and created/modified
 * audit fields.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.data.DateTimeSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every property is nullable and defaults to null, so decoding tolerates absent keys. Long ids are
 * written as strings by LongAsStringSerializer, and timestamps go through DateTimeSerializer.
 */
@Serializable
data class CompletionData(

    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var sellerDivisionId: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var buyerDivisionId: Long? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var bizorderSchemaId: Long? = null,

    var invoiceReviewer: String? = null,

    var invoicePayee: String? = null,

    var invoiceDrawer: String? = null,

    var phone: String? = null,

    var address: String? = null,

    var bankName: String? = null,

    var bankAccount: String? = null,

    var priority: Int? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var createdBy: Long? = null,

    @Serializable(with = DateTimeSerializer::class)
    var createdAt: LocalDateTime? = null,

    @Serializable(with = LongAsStringSerializer::class)
    var modifiedBy: Long? = null,

    @Serializable(with = DateTimeSerializer::class)
    var modifiedAt: LocalDateTime? = null
    )
