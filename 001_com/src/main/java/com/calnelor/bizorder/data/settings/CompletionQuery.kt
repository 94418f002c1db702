/*
 * Carries optional criteria for a completion lookup: seller and buyer division ids, a schema id,
 * invoice reviewer, payee and drawer, contact and bank details, and paging, each nullable and
 * defaulting to null.
 */
package com.calnelor.bizorder.data.settings

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * The three Long ids are serialized as JSON strings rather than numbers, so ids above 2^53 keep
 * their exact value for readers that parse numbers as doubles.
 */
@Serializable
data class CompletionQuery(

    @Serializable(LongAsStringSerializer::class)
    var sellerDivisionId: Long?                  = null,

    @Serializable(LongAsStringSerializer::class)
    var buyerDivisionId: Long?                   = null,

    @Serializable(LongAsStringSerializer::class)
    var bizorderSchemaId: Long?                  = null,

    var invoiceReviewer: String?                 = null,

    var invoicePayee: String?                    = null,

    var invoiceDrawer: String?                   = null,

    var phone: String?                           = null,

    var address: String?                         = null,

    var bankName: String?                        = null,

    var bankAccount: String?                     = null,

    var pageInfo: PageInfo?                      = null
)
