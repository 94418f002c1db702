/*
 * Serializable lookup request carrying optional lists of tenant, header, statement and detail IDs,
 * order and item numbers, plus a joinData flag, all defaulting to null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class IdentityRequest (
        @Contextual var tenantIds : List<Long>? = null,
        @Contextual var headerIds : List<Long>? = null,
        @Contextual var statementIds : List<Long>? = null,
        @Contextual var detailIds : List<Long>? = null,
        @Contextual var bizorderNumbers : List<String>? = null,
        @Contextual var itemNumbers : List<String>? = null,
        var joinData : Boolean? = null
)
