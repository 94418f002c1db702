/*
 * Batch-inserts entities into the data source named "settings", which @DS selects. A statement id
 * is built from a mapper class name plus INSERT_ONE's method name, and SqlHelper.executeBatch runs
 * one insert per entity, flushing in groups of batchSize.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.core.enums.SqlMethod
import com.baomidou.mybatisplus.extension.toolkit.SqlHelper
import com.calnelor.bizorder.entities.settings.BizorderField
import com.calnelor.bizorder.settings.repositories.BizorderFieldMapper

import org.apache.ibatis.logging.Log
import org.apache.ibatis.logging.LogFactory
import org.springframework.stereotype.Service

@DS("settings")
@Service
class BatchSaveService {
    private val log: Log = LogFactory.getLog(this::class.java)

    fun saveBizorderFields(bizorderFields: List<BizorderField>, batchSize: Int): Boolean {
        // The id must match a statement that MyBatis registered for BizorderFieldMapper, or the
        // inserts fail.
        val sqlStatement = BizorderFieldMapper::class.java.name +"."+ SqlMethod.INSERT_ONE.method
        return SqlHelper.executeBatch(BizorderField::class.java, log, bizorderFields, batchSize) { sqlSession, entity -> sqlSession.insert(sqlStatement, entity) }
    }

    // Batch-inserts entities of type D through the INSERT_ONE statement of mapper M.
    private inline fun <reified D, reified M> executeBatch(entities: List<D>, batchSize: Int): Boolean {
        // Reified type parameters let the mapper name and entity class be read at runtime.
        val sqlStatement = M::class.java.name +"."+ SqlMethod.INSERT_ONE.method
        return SqlHelper.executeBatch(D::class.java, log, entities, batchSize) { sqlSession, entity -> sqlSession.insert(sqlStatement, entity) }
    }
}
