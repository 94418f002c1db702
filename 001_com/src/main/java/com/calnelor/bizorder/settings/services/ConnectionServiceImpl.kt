/*
 * Reads Connection rows through the mapper and converts each to ConnectionData. getConnections
 * also sets insert operation, split-amount method and detail field type on every result.
 * getConnection filters by id and keeps the values the converter produced.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.calnelor.bizorder.common.SplitMethod
import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.data.settings.ConnectionData
import com.calnelor.bizorder.entities.settings.Connection
import com.calnelor.bizorder.settings.common.OperationType
import com.calnelor.bizorder.settings.converters.ConnectionConverter
import com.calnelor.bizorder.settings.repositories.ConnectionMapper
import org.springframework.stereotype.Service

@Service
class ConnectionServiceImpl constructor(
    private val connectionMapper: ConnectionMapper,
    private val connectionConverter: ConnectionConverter
) : ConnectionService {
    override fun getConnections(): List<ConnectionData> {
        // No conditions are added to this wrapper, unlike the id filter in getConnection.
        val query: KtQueryWrapper<Connection> = KtQueryWrapper<Connection>(Connection())
        return connectionMapper.selectList(query)
            .map { connection: Connection ->
                connectionConverter.connectionEntityToData(connection)
                    .run {
                        // Inside run these assignments target the converted object. The trailing
                        // this returns that object, so map collects the updated data instead of
                        // Unit.
                        opType = OperationType.INSERT
                        spmt = SplitMethod.SPLIT_AMOUNT
                        fieldType = BizorderFieldType.DETAIL
                        this
                    }
            }
    }

    override fun getConnection(connectionId: Long): List<ConnectionData> {
        val query: KtQueryWrapper<Connection> = KtQueryWrapper<Connection>(Connection())
            .apply { eq(Connection::id, connectionId) }
        // An id with no matching row gives an empty list, not null.
        return connectionMapper.selectList(query)
            .map { connection: Connection ->
                connectionConverter.connectionEntityToData(connection)
            }
    }
}
