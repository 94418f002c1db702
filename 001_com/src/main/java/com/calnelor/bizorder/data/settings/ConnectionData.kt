/*
 * Holds one tenant's database connection settings (server, port, catalog, login, pool sizes, extra
 * properties) along with opType, spmt and fieldType, as a mutable serializable record whose fields
 * all default to null.
 */
package com.calnelor.bizorder.data.settings

import com.calnelor.bizorder.common.SplitMethod
import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.settings.common.OperationType
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.LongAsStringSerializer

/**
 * Absent keys decode to null. id and tenantId are written as JSON strings, so 42 becomes "42", and
 * they must be read back from strings.
 */
@Serializable
data class ConnectionData(
        @Serializable(with = LongAsStringSerializer::class)
        var id: Long? = null,

        @Serializable(with = LongAsStringSerializer::class)
        var tenantId: Long? = null,

        var datasource: String? = null,

        var port: Int? = null,

        var initialCatalog: String? = null,

        var username: String? = null,

        var encryptedPassword: String? = null,

        var minimumIdle: Int? = null,

        var maximumPoolSize: Int? = null,

        var properties: String? = null,

        var opType: OperationType? = null,

        var spmt: SplitMethod? = null,

        var fieldType: BizorderFieldType? = null)
