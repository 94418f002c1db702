/*
 * Declares the invoice inventory configuration operations: creating, updating, deleting and
 * page-querying configurations, reading their warning logs, checking uniqueness, bulk importing
 * rows from a lazy Sequence with a headers map, and a scheduled run that sends warning emails.
 */
package com.calnelor.seller.config.services

import com.calnelor.seller.config.models.AddInventoryConfigRequest
import com.calnelor.seller.config.models.CheckInventoryConfigRequest
import com.calnelor.seller.config.models.DataList
import com.calnelor.seller.config.models.InventoryConfigImportData
import com.calnelor.seller.config.models.InventoryData
import com.calnelor.seller.config.models.InventoryLogData
import com.calnelor.seller.config.models.InventoryUniqueData
import com.calnelor.seller.config.models.QueryInventoryConfigRequest
import com.calnelor.seller.config.models.UpdateInventoryConfigRequest

import io.vavr.Tuple2
import io.vavr.control.Either

import kotlin.sequences.Sequence

/**
 * Add, update, delete and query return a vavr Either, with a String on the left side and the
 * result on the right, while the remaining members return plain values or nothing.
 */
interface ConfigInventoryService {
    /**
     * 新增配置
     */
    fun add(request: AddInventoryConfigRequest): Either<String, Long>

    /**
     * 修改配置
     */
    fun update(request: UpdateInventoryConfigRequest): Either<String, Long>

    /**
     * 删除配置
     */
    fun delete(inventoryIdList: List<Long>): Either<String, Boolean>


    /**
     * 查询配置并分页
     */
    fun query(request: QueryInventoryConfigRequest): Either<String, DataList<InventoryData>>

    /**
     * 查询安全监管日志（预警日志）
     */
    fun queryLog(inventoryId: Long): List<InventoryLogData>


    /**
     * 验证
     */
    fun check(request: CheckInventoryConfigRequest): List<Tuple2<String, InventoryUniqueData>>

    /**
     * 发票库存配置导入，校验公司与设备存在、发票类型合法、预警数量及预警邮箱合法
     */
    fun importInventoryConfig(dataList: Sequence<InventoryConfigImportData>, headers: Map<String, Any>)

    /**
     * 定时任务实现发票库存预警
     */
    fun timingSendEmail()

    /**
     * Takes a possibly null list of device numbers and returns an Int.
     */
    fun updateDeviceUn(deviceNoList: List<String>?): Int

}
