/*
 * Declares read-only lookups of connection records, with the dynamic-datasource annotation naming
 * the settings datasource.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.calnelor.bizorder.data.settings.ConnectionData

@DS("settings")
interface ConnectionService {

    fun getConnections(): List<ConnectionData>

    fun getConnection(connectionId: Long): List<ConnectionData>
}
