/*
 * Consumes RabbitMQ messages whose body is a JSON list of CompanyData, and syncs or deletes
 * partner records per tenant. The sync listener makes sure each tenant has a division, creating a
 * "未分组" one when missing. It then hands each tenant's records to divisionService and broadcasts
 * the tenant ids on "division.change". The delete listener removes partner records only when no
 * rule points at their divisions, then broadcasts the deleted hashes on "company.change". Errors
 * after decoding are logged and sent as DingDing alerts, not rethrown.
 */
package com.calnelor.bizorder.settings.services

import cn.hutool.json.JSONUtil
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.data.settings.CompanyData
import com.calnelor.bizorder.entities.settings.Division
import com.calnelor.bizorder.entities.settings.Rule
import com.calnelor.bizorder.settings.common.DingDingUtils
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService
import com.calnelor.bizorder.settings.repositories.DivisionJoinQuery
import com.calnelor.phoenix.generator.IDGenerator
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.slf4j.LoggerFactory
import org.springframework.amqp.core.Message
import org.springframework.amqp.rabbit.annotation.Queue
import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.stereotype.Service
import java.time.LocalDateTime

@Service
open class DivisionRabbitmqService(
    var divisionService: DivisionService,

    var idGenerator: IDGenerator,

    var rabbitmqService: SettingsRabbitmqService,

    var dingDingUtils: DingDingUtils,

    var divisionJoinQuery: DivisionJoinQuery,

    var ruleService: RuleService,

    var companyService: CompanyService
) {

    private val logger = LoggerFactory.getLogger(this::class.java)

    @RabbitListener(queuesToDeclare = [Queue("syncPartnerQueue")])
    fun handleMessage(message: Message) {

        logger.info("rabbitmq同步更新客商数据:{}", String(message.body))

        // Decoding runs before the try, so malformed JSON escapes to the listener container and
        // sends no DingDing alert.
        val companyData = Json.decodeFromString(ListSerializer(CompanyData.serializer()), String(message.body))

        try {

            // Gathers distinct tenant ids, so tenants [5, 5, 7] give {5, 7}. A record with a null
            // tenantId throws here, and the catch reports it.
            val tenantIds = mutableSetOf<Long>().let { set ->
                companyData.forEach {
                    set.add(it.tenantId!!)
                }
                set
            }

            // tenantId -> division tenantid不存在 生成未分组
            val divisionIdMap = divisionService.selectDivision(tenantIds).map { it.tenantId!! to it.id!! }.toMap().toMutableMap()

            // 若 tenantId在divisionMap中找不到，新增division
            tenantIds.filter { null == divisionIdMap[it] }.map {
                Division(
                    id = idGenerator.nextId(), tenantId = it, name = "未分组",
                    accountType = AccountType.AP.code, leaf = false,
                    createdBy = 1L, createdAt = LocalDateTime.now(),
                    modifiedBy = 1L, modifiedAt = LocalDateTime.now()
                )
            }.let { divisions ->
                divisionService.saveBatch(divisions)
                // Adding the new divisions to the map makes sure the divisionIdMap lookup with !!
                // below finds an entry for every tenant.
                divisions.forEach { divisionIdMap[it.tenantId!!] = it.id!! }
            }

            // Each tenant's records are synced as one group against that tenant's division id.
            companyData.groupBy { it.tenantId!! }.forEach { entry ->
                divisionService.syncPartnerDataByTenant(entry.key, entry.value.toMutableList(), divisionIdMap[entry.key]!!)
            }

            // 同步完毕发送消息
            rabbitmqService.sendByFanoutExchange("division.change", Json.encodeToString(tenantIds), mutableMapOf("event" to "update"))

            logger.info("同步客商数据成功")
        } catch (e: Throwable) {
            logger.error("syncPartnerData errors", e)
            // The whole decoded payload is serialized into the alert so the failed batch can be
            // inspected.
            dingDingUtils.sendMsgMarkDownWarn("客商数据、同步组织树失败", e.message ?: "", JSONUtil.toJsonStr(companyData))
        }

    }


    @RabbitListener(queuesToDeclare = [Queue("deletePartnerQueue")], errorHandler = "mqErrorHandler")
    fun asyncDeletePartnerData(message: Message) {
        logger.info("rabbitmq同步删除客商数据:{}", String(message.body))
        val companyData = Json.decodeFromString(ListSerializer(CompanyData.serializer()), String(message.body))

        try {
            // tenantId is not checked for null here; a null value is carried into the set, and the
            // tenantId!! in the AR lookup below throws on it.
            val tenantIds = companyData.mapTo(mutableSetOf()) { it.tenantId }

            // 查询设置了分组的
            val existedCompany = divisionJoinQuery.getCompanyData(
                tenantIds, companyData.map { it.taxNumber!! }
            )!!

            // Only companies already assigned to a division are deletion candidates.
            val existedDivisionIds = existedCompany.map { it.divisionId!! }.toSet()
            // If no company has a division, nothing is deleted and no change message is sent.
            if (existedDivisionIds.isEmpty()) return

            // 如果规则中存在分组，则留着
            val wrapperRule = KtQueryWrapper(Rule()).`in`(Rule::tenantId, tenantIds).and {
                // The and-block wraps the OR, so the query reads tenant in (...) AND (seller in
                // ... OR buyer in ...). The limit of 1 is enough because only existence matters.
                it.`in`(Rule::sellerDivisionId, existedDivisionIds).or().`in`(Rule::buyerDivisionId, existedDivisionIds)
            }.last("limit 1")
            val findOne = ruleService.selectOne(wrapperRule)
            // Any matching rule aborts the whole batch, not just the companies tied to that rule's
            // division.
            if (null != findOne) return

            //  判断分组一对一，一对多
            val arDivisionIdList = tenantIds.flatMap { tenantId -> divisionService.selectArDivision(tenantId!!, existedDivisionIds) }.map { it.id }

            // Partitions by AR division. With divisions {10, 20} and AR list [20], companies in 10
            // are deleted while ids of companies in 20 go to arCompanyList.
            val deleteCompany = existedCompany.filter { null != it.divisionId && !arDivisionIdList.contains(it.divisionId) }

            val arCompanyList = existedCompany.filter { null != it.divisionId && arDivisionIdList.contains(it.divisionId) }.map { it.id!! }

            // 未进入应收的客商删除，已进入应收的客商对应分组不删除
            companyService.deleteCompanyData(deleteCompany, arCompanyList)

            // 同步完毕发送删除消息
            rabbitmqService.sendByFanoutExchange("company.change", Json.encodeToString(deleteCompany.map { it.hash }), mutableMapOf("event" to "delete"))
            logger.info("删除客商数据成功")
        } catch (e: Throwable) {
            dingDingUtils.sendMsgMarkDownWarn("删除客商数据,同步组织树失败", e.message ?: "", JSONUtil.toJsonStr(companyData))
            // Unlike handleMessage, the alert is sent before the error is logged.
            logger.error("deletePartnerData errors", e)
        }
    }

}
