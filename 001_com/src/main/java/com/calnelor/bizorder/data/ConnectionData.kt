/*
 * Holds database connection settings and pool sizes as a mutable serializable record in which
 * every field may be null.
 */
package com.calnelor.bizorder.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Every field defaults to null, so keys missing from input decode as null; id is encoded as a
 * string, not a number.
 */
@Serializable
class ConnectionData(
    @Serializable(with = LongAsStringSerializer::class)
    var id: Long? = null,
    var datasource: String? = null,
    var port: Int? = null,
    var initialCatalog: String? = null,
    var username: String? = null,
    var encryptedPassword: String? = null,
    var minimumIdle: Int? = null,
    var maximumPoolSize: Int? = null,
    var properties: String? = null
)
