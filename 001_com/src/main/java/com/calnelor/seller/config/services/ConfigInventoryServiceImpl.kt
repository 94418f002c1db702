/*
 * Manages inventory warning rules, each keyed by company, tax device and invoice type with a
 * warning count. It creates, edits, soft-deletes, queries and bulk-imports these rules. It also
 * checks reported stock against the rules and emails each rule's receivers. Every rule row has
 * child receiver rows, and each change writes a log row; send-email log rows are read back so that
 * a rule is emailed at most once per calendar day. Rows count as live while deletedFlag is 0, and
 * soft deletion stores the current time in milliseconds there. Writes take the acting user from
 * userInfo, so importInventoryConfig puts a user built from its headers into that holder before it
 * calls add.
 */
package com.calnelor.seller.config.services

import com.calnelor.micro.tax.device.contract.model.DeviceInfo
import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.phoenix.infrastructure.usercenter.model.OrgData
import com.calnelor.seller.config.converters.InventoryConfigConverter
import com.calnelor.seller.config.core.enums.InventoryLogAction
import com.calnelor.seller.config.core.enums.InventoryReceiverType
import com.calnelor.seller.config.core.enums.InvoiceTypeEnum
import com.calnelor.seller.config.core.enums.ValueEnum
import com.calnelor.seller.config.infrastructure.client.InvoiceInventoryClient
import com.calnelor.seller.config.infrastructure.client.UserCenterService
import com.calnelor.seller.config.infrastructure.job.SendInvoiceMailService
import com.calnelor.seller.config.models.AddInventoryConfigRequest
import com.calnelor.seller.config.models.CheckInventoryConfigRequest
import com.calnelor.seller.config.models.ConditionQueryInfo
import com.calnelor.seller.config.models.DataList
import com.calnelor.seller.config.models.InventoryConfigImportData
import com.calnelor.seller.config.models.InventoryData
import com.calnelor.seller.config.models.InventoryLogData
import com.calnelor.seller.config.models.InventoryUniqueData
import com.calnelor.seller.config.models.QueryInventoryByWarnConfigRequest
import com.calnelor.seller.config.models.QueryInventoryConfigRequest
import com.calnelor.seller.config.models.UpdateInventoryConfigRequest
import com.calnelor.seller.config.models.WarnReceiver
import com.calnelor.seller.config.repository.dao.CfgConfigInventoryDao
import com.calnelor.seller.config.repository.dao.CfgConfigInventoryLogDao
import com.calnelor.seller.config.repository.dao.CfgConfigInventoryReceiverDao
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryExtDao
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryLogExtDao
import com.calnelor.seller.config.repository.daoext.CfgConfigInventoryReceiverExtDao
import com.calnelor.seller.config.repository.model.CfgConfigInventoryEntity
import com.calnelor.seller.config.repository.model.CfgConfigInventoryExample
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogEntity
import com.calnelor.seller.config.repository.model.CfgConfigInventoryLogExample
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverEntity
import com.calnelor.seller.config.repository.model.CfgConfigInventoryReceiverExample
import com.calnelor.seller.config.util.DateTools
import com.calnelor.seller.config.util.MatchUtil
import com.calnelor.seller.config.util.StringUtil
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import com.calnelor.xplatsecurity.domain.ContextHolder
import com.calnelor.xplatsecurity.domain.UserContext

import io.vavr.Tuple
import io.vavr.Tuple2
import io.vavr.Tuple3
import io.vavr.control.Either

import java.time.LocalDateTime
import java.util.Date

import java.util.stream.Collectors

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

@Service
open class ConfigInventoryServiceImpl(private val cfgConfigInventoryDao: CfgConfigInventoryDao,
                                      private val cfgConfigInventoryReceiverDao: CfgConfigInventoryReceiverDao,
                                      private val cfgConfigInventoryLogDao: CfgConfigInventoryLogDao,
                                      private val userInfo: UserInfoHolder<UserInfo>,
                                      private val inventoryConfigConverter: InventoryConfigConverter,
                                      private val idGenerator: IDGenerator,
                                      private val userCenterService: UserCenterService,
                                      private val cfgConfigInventoryExtDao: CfgConfigInventoryExtDao,
                                      private val cfgConfigInventoryLogExtDao: CfgConfigInventoryLogExtDao,
                                      private val cfgConfigInventoryReceiverExtDao: CfgConfigInventoryReceiverExtDao,
                                      private val configDeviceService: ConfigDeviceService,
                                      private val importFailConfigServiceImpl: ImportFailConfigServiceImpl,
                                      private val sendInvoiceMailService: SendInvoiceMailService,
                                      private val invoiceInventoryClient: InvoiceInventoryClient,
                                      private val contextHolder: ContextHolder<UserContext>) : ConfigInventoryService {

    companion object {
        /**
         * Only these five invoice types may carry a warning rule; add rejects any other type,
         * while update never re-checks the type because it cannot change it.
         */
        val allowWarnInvoiceTypeList = listOf(
                InvoiceTypeEnum.SPECIAL.value,//专票
                InvoiceTypeEnum.ELECTRIC_SPECIAL_INVOICE.value,//电子专票
                InvoiceTypeEnum.NORMAL.value,//普票
                InvoiceTypeEnum.ELECTRONIC.value,//电子票
                InvoiceTypeEnum.VEHICLE.value
        )
    }

    private val log: Logger = LoggerFactory.getLogger(ConfigInventoryServiceImpl::class.java)

    /**
     * 新增库存预警配置
     */
    @Transactional(rollbackFor = [Exception::class])
    override fun add(request: AddInventoryConfigRequest): Either<String, Long> {
        // The whole request is logged as JSON before any validation, so rejected requests also
        // show up in the log.
        log.info("addInventoryConfigRequest: ${JsonUtils.writeObjectToJson(request)}")

        // Checks run in order and the first failing one supplies the message. For example, warnNum
        // 0 returns the count error at once, without the database lookup in checkRepeat. Receiver
        // format is only checked once the rule itself is accepted.
        val checkResult = when {
            request.warnNum <= 0 -> "预警张数必须大于0"
            !allowWarnInvoiceTypeList.contains(request.invoiceType) -> "该发票类型不能进行库存预警"
            // A duplicate means a live rule with the same company, device unique number, invoice
            // type and warnNum. The same device and type with a different count is allowed.
            checkRepeat(request.companyId, request.deviceUn, request.invoiceType, request.warnNum) -> "数据已存在，不能重复新增"
            else -> checkReceiverFormat(request.receiverList)
        }
        // Nothing has been written yet, so a rejection leaves no rule, receiver or log row behind.
        if (checkResult != null) {
            return Either.left(checkResult)
        }

        val user = userInfo.get()
        val userId = user.userId

        // The id is generated up front because the receiver rows and the log row below must
        // reference it before any of them is inserted.
        val id = idGenerator.nextId()
        val entity = inventoryConfigConverter.convert(request, id, userId)
        cfgConfigInventoryDao.insert(entity)

        addReceiver(request.receiverList, id, userId)

        // A null message makes assembleLog store the action's own description as the log text.
        insertLog(id, InventoryLogAction.INSERT, null, user.userName)

        return Either.right(id)
    }

    /**
     * Returns the first problem found as a message, or null when every receiver passes. An empty
     * list is rejected. Each type must resolve through ValueEnum.getEnumByValue. Only EMAIL
     * receivers have their address checked, so receivers of any other valid type pass whatever
     * their text is.
     */
    private fun checkReceiverFormat(list: List<WarnReceiver>): String? {
        if (list.isEmpty()) {
            return "预警人为空"
        }

        list.forEach {
            val optional = ValueEnum.getEnumByValue(InventoryReceiverType::class.java, it.type)
            if (!optional.isPresent) {
                return "预警人不合法"
            }
            val type = optional.get()
            if (type == InventoryReceiverType.EMAIL) {
                if (it.receiver.isBlank()) {
                    return "邮箱不能为空"
                } else if (!MatchUtil.isEmail(it.receiver)) {
                    return "${it.receiver}邮箱格式不合法"
                }
            }
        }

        return null
    }

    /**
     * Counts only live rows (deletedFlag 0), so a soft-deleted rule with the same values does not
     * block a new one.
     */
    private fun checkRepeat(companyId: Long, deviceUn: String, invoiceType: String, warnNum: Int): Boolean {
        val example = CfgConfigInventoryExample()
        example.createCriteria()
                .andCompanyIdEqualTo(companyId)
                .andDeviceUnEqualTo(deviceUn)
                .andInvoiceTypeEqualTo(invoiceType)
                .andWarnNumEqualTo(warnNum)
                .andDeletedFlagEqualTo(0)
        return cfgConfigInventoryDao.countByExample(example) > 0
    }

    /**
     * 新增预警人设置
     */
    private fun addReceiver(list: List<WarnReceiver>, inventoryId: Long, userId: Long) {
        // Each receiver gets its own generated id and points at the parent rule through
        // inventoryId.
        val receiverEntityList = list.map { inventoryConfigConverter.convert(it, inventoryId, idGenerator.nextId(), userId) }
        cfgConfigInventoryReceiverExtDao.batchInsert(receiverEntityList)
    }

    /**
     * 修改预警规则
     */
    @Transactional(rollbackFor = [Exception::class])
    override fun update(request: UpdateInventoryConfigRequest): Either<String, Long> {
        log.info("updateInventoryConfigRequest: ${JsonUtils.writeObjectToJson(request)}")

        // The stored rule supplies company, device and invoice type for the duplicate check,
        // because the request can only change warnNum and receivers.
        val entity = cfgConfigInventoryDao.selectByPrimaryKey(request.id)

        val user = userInfo.get()
        val userId = user.userId

        // The duplicate check only runs when warnNum actually changes. For example, stored 10 and
        // requested 10 skip it and validate only the receivers, while requested 20 first looks for
        // another live rule with warnNum 20.
        val checkResult = when {
            request.warnNum <= 0 -> "预警张数必须大于0"
            request.warnNum != entity.warnNum -> {
                if (checkRepeat(entity.companyId, entity.deviceUn, entity.invoiceType, request.warnNum)) {
                    "数据已存在，不能进行修改"
                } else {
                    checkReceiverFormat(request.receiverList)
                }
            }
            else -> checkReceiverFormat(request.receiverList)
        }
        if (checkResult != null) {
            return Either.left(checkResult)
        }

        // Collects a readable summary of what changed for the log, for example "预警张数由10改为20",
        // followed by any receiver removals and additions.
        var updateContent = ""
        if (request.warnNum != entity.warnNum) {
            updateContent += "预警张数由${entity.warnNum}改为${request.warnNum}"
            // A fresh entity holding only id and the changed fields is used so that the selective
            // update leaves every other column untouched.
            val updateEntity = CfgConfigInventoryEntity()
            updateEntity.id = request.id
            updateEntity.warnNum = request.warnNum
            updateEntity.modifiedAt = Date()
            updateEntity.modifiedBy = userId
            cfgConfigInventoryDao.updateByPrimaryKeySelective(updateEntity)
        }

        // Returns the receiver strings that were soft-deleted (_1) and inserted (_2); these feed
        // the log text below.
        val emailContent = updatePartReceiverDeletedAndAddNew(request.id, request.receiverList, userId)

        updateContent = concatContent(updateContent, "预警人删除", emailContent._1.joinToString())
        updateContent = concatContent(updateContent, "预警人新增", emailContent._2.joinToString())

        // When neither warnNum nor receivers changed, no UPDATE log row is written.
        if (updateContent.isNotBlank()) {
            insertLog(request.id, InventoryLogAction.UPDATE, updateContent, user.userName)
        }

        return Either.right(request.id)
    }

    private fun concatContent(preContent: String, baseContent: String, jointContent: String): String {
        if (jointContent.isBlank()) {
            return preContent
        }
        return if (preContent.isBlank()) {
            "$baseContent$jointContent"
        } else {
            "$preContent,$baseContent$jointContent"
        }
    }

    /**
     * 删除部分库存预警配置的预警人，并新增一部分
     */
    private fun updatePartReceiverDeletedAndAddNew(inventoryId: Long, receiverList: List<WarnReceiver>, userId: Long): Tuple2<List<String>, List<String>> {

        // Loads the rule's live receivers so they can be diffed against the requested list.
        val receiverExample = CfgConfigInventoryReceiverExample()
        receiverExample.createCriteria().andInventoryIdEqualTo(inventoryId)
                .andDeletedFlagEqualTo(0)
        val receiverEntityList = cfgConfigInventoryReceiverDao.selectByExample(receiverExample)

        // Stored rows keep the receiver type as an ordinal, so it is mapped back to the enum
        // value. This makes them comparable with request entries, and the list subtraction below
        // compares them with WarnReceiver's equals.
        val existReceiverList = receiverEntityList.map {
            WarnReceiver(it.receiver, ValueEnum.getEnumByOrdinal(InventoryReceiverType::class.java, it.receiverType).map { e -> e.value }.orElse(null))
        }

        /**
         * 被删除的
         **/
        val deletedList = mutableListOf<String>()
        // Receivers present now but absent from the request, keyed by receiver text. If the same
        // text appears with two types, toMap keeps the last one.
        val deletedMap = (existReceiverList - receiverList).map { it.receiver to it.type }.toMap()
        if (deletedMap.isNotEmpty()) {
            // Picks the stored rows whose receiver text and mapped type both match a removed
            // entry, and records their text for the log as it goes.
            val deletedEntities = receiverEntityList.filter { entity ->
                val type = deletedMap[entity.receiver]
                if (type != null
                        && type == ValueEnum.getEnumByOrdinal(InventoryReceiverType::class.java, entity.receiverType).map { e -> e.value }.orElse(null)) {
                    deletedList.add(entity.receiver)
                    true
                } else {
                    false
                }
            }
            val deletedIds = deletedEntities.map { it.id }

            val deletedEntity = CfgConfigInventoryReceiverEntity()
            // Soft deletion stores the current millisecond timestamp, which also takes the rows
            // out of every deletedFlag = 0 query.
            deletedEntity.deletedFlag = System.currentTimeMillis()
            deletedEntity.modifiedAt = Date()
            deletedEntity.modifiedBy = userId

            val deletedExample = CfgConfigInventoryReceiverExample()
            deletedExample.createCriteria().andIdIn(deletedIds)
            cfgConfigInventoryReceiverDao.updateByExampleSelective(deletedEntity, deletedExample)
        }

        /**
         * 新增的
         **/
        val insertList = mutableListOf<String>()
        // New receivers are requested entries not already stored. For example, stored [a, b] and
        // requested [b, c] delete a, insert c and leave b untouched.
        val list = receiverList - existReceiverList
        if (list.isNotEmpty()) {
            insertList.addAll(list.map { it.receiver })
            addReceiver(list, inventoryId, userId)
        }

        return Tuple.of(deletedList, insertList)
    }

    /**
     * 删除已有的预警规则，逻辑删除
     */
    @Transactional(rollbackFor = [Exception::class])
    override fun delete(list: List<Long>): Either<String, Boolean> {
        log.info("deleteInventoryConfigRequest: ${JsonUtils.writeObjectToJson(list)}")

        // An empty id list is rejected before any update, so no log rows are written for it.
        if (list.isEmpty()) {
            return Either.left("待删除的库存预警规则集合为空")
        }

        val userInfo = userInfo.get()

        val example = CfgConfigInventoryExample()
        example.createCriteria().andIdIn(list)

        val entity = CfgConfigInventoryEntity()
        // One timestamp is shared by the rules and their receivers, so rows deleted in this call
        // carry the same flag value.
        val deletedFlag = System.currentTimeMillis()
        entity.deletedFlag = deletedFlag
        entity.modifiedAt = Date()
        entity.modifiedBy = userInfo.userId
        cfgConfigInventoryDao.updateByExampleSelective(entity, example)

        val receiverExample = CfgConfigInventoryReceiverExample()
        // Receivers are matched by parent id, not by their own ids, so every receiver row of the
        // listed rules gets the flag.
        receiverExample.createCriteria().andInventoryIdIn(list)

        val receiverEntity = CfgConfigInventoryReceiverEntity()
        receiverEntity.deletedFlag = deletedFlag
        cfgConfigInventoryReceiverDao.updateByExampleSelective(receiverEntity, receiverExample)

        // Writes one DELETE log row per id in the request, using the action description as the
        // message.
        insertLog(list, InventoryLogAction.DELETE, null, userInfo.userName)

        return Either.right(true)
    }

    /**
     * 新增操作日志
     */
    private fun insertLog(inventoryIdList: List<Long>, action: InventoryLogAction, message: String?, userName: String?) {
        // Batch variant: one log row per rule id, all built with the same action, message and
        // user, then inserted together.
        val logList = inventoryIdList.map {
            assembleLog(it, action, message, userName)
        }

        cfgConfigInventoryLogExtDao.batchInsert(logList)
    }

    private fun insertLog(inventoryId: Long, action: InventoryLogAction, message: String?, userName: String?) {
        cfgConfigInventoryLogDao.insert(assembleLog(inventoryId, action, message, userName))
    }

    /**
     * The action is stored as its enum ordinal, so reordering InventoryLogAction constants would
     * change the meaning of existing log rows; SEND_EMAIL lookups elsewhere depend on this too. A
     * blank message falls back to the action description, and a null user name falls back to the
     * system label.
     */
    private fun assembleLog(inventoryId: Long, action: InventoryLogAction, message: String?, userName: String?): CfgConfigInventoryLogEntity {
        val entity = CfgConfigInventoryLogEntity()
        entity.inventoryId = inventoryId
        entity.action = action.ordinal
        entity.message = if (message.isNullOrBlank()) {
            action.description
        } else {
            message
        }
        entity.createdAt = Date()
        entity.createdBy = userName ?: "系统"
        return entity
    }

    /**
     * 条件查询库存预警配置
     */
    override fun query(request: QueryInventoryConfigRequest): Either<String, DataList<InventoryData>> {
        log.info("queryInventoryConfigRequest: ${JsonUtils.writeObjectToJson(request)}")

        // Filters are split between the rule table and the receiver table, so the ext DAO can
        // apply each list to its own table.
        val inventoryParamList = arrayListOf<ConditionQueryInfo>()
        val receiverParamList = arrayListOf<ConditionQueryInfo>()
        val checkResult = checkParams(request.conditionInfoList, inventoryParamList, receiverParamList)
        if (checkResult != null) {
            return Either.left(checkResult)
        }

        val user = userInfo.get()
        val accessToken = contextHolder.get()?.accessToken
        // Limits results to the organizations this user may see; a failure from the user center is
        // passed back unchanged as the Left message.
        val orgIdListEither = userCenterService.getOrgIdList(user.groupId, user.userId, accessToken, user.modules)
        if (orgIdListEither.isLeft) {
            return Either.left(orgIdListEither.left)
        }
        val orgIdList = orgIdListEither.get()
        val orgIdStrings = orgIdList.map { it.toString() }
        // The organization list is always added as an "in" condition, after the caller's filters
        // have been validated.
        inventoryParamList.add(ConditionQueryInfo(field = "organization_id", conditionOp = "in", value = null, values = orgIdStrings))

        inventoryParamList.add(ConditionQueryInfo(field = "deleted_flag", conditionOp = "=", value = "0", values = null))
        receiverParamList.add(ConditionQueryInfo(field = "deleted_flag", conditionOp = "=", value = "0", values = null))

        // 页码字段在此处存放的是分页偏移量
        val pageInfo = request.page.copy(pageNo = (request.page.pageNo - 1) * request.page.pageSize)
        // Sort fields arrive in camel case and are converted to the underscore column form; a null
        // sorts leaves sortInfo null.
        val sortInfo = request.sorts?.copy(field = StringUtil.camelToUnderline(request.sorts.field))

        val list = cfgConfigInventoryExtDao.selectByExample(inventoryParamList, receiverParamList, pageInfo, sortInfo)
        // The total uses the same conditions without paging, so it counts every match, not just
        // the current page.
        val total = cfgConfigInventoryExtDao.countByExample(inventoryParamList, receiverParamList)

        val inventoryIdList = list.map { it.id }
        // Receivers for the whole page are fetched in one query and grouped by rule id. An empty
        // page skips the query.
        val receiverMap = if (inventoryIdList.isNotEmpty()) {
            val receiverExample = CfgConfigInventoryReceiverExample()
            receiverExample.createCriteria().andInventoryIdIn(inventoryIdList).andDeletedFlagEqualTo(0)
            cfgConfigInventoryReceiverDao.selectByExample(receiverExample).groupBy { it.inventoryId }
        } else {
            emptyMap()
        }

        // A rule with no live receivers gets null from receiverMap, and that null is passed to the
        // converter.
        val dataList = list.map { inventoryConfigConverter.convert(it, receiverMap[it.id]) }

        return Either.right(DataList(dataList, total))
    }

    /**
     * Routes each allowed filter field to the rule list or, for "receiver", to the receiver list.
     * Any other field yields "未知筛选项". Every parameter is still processed, and only the first error
     * message is returned.
     */
    private fun checkParams(list: List<ConditionQueryInfo>, inventoryList: MutableList<ConditionQueryInfo>, receiverList: MutableList<ConditionQueryInfo>): String? {
        val checkResult = list.mapNotNull { param ->
            when (param.field) {
                "companyId" -> {
                    convertParam(inventoryList, param)
                    null
                }
                "invoiceType" -> {
                    convertParam(inventoryList, param)
                    null
                }
                "receiver" -> {
                    convertParam(receiverList, param)
                    null
                }
                "taxNo" -> {
                    convertParam(inventoryList, param)
                    null
                }
                "deviceNo" -> {
                    convertParam(inventoryList, param)
                    null
                }
                "deviceUn" -> {
                    convertParam(inventoryList, param)
                    null
                }
                else -> {
                    "未知筛选项"
                }
            }
        }

        return checkResult.firstOrNull()
    }

    /**
     * Field names become column names. "eq" becomes "=", "in" passes through, and "like" wraps the
     * value, so "abc" becomes "%abc%". Any other operator adds nothing, which silently drops that
     * filter.
     */
    private fun convertParam(list: MutableList<ConditionQueryInfo>, param: ConditionQueryInfo) {
        val field = StringUtil.camelToUnderline(param.field)
        when (param.conditionOp) {
            "eq" -> list.add(param.copy(field = field, conditionOp = "="))
            "in" -> list.add(param.copy(field = field))
            "like" -> list.add(param.copy(field = field, value = "%${param.value}%"))
        }
    }

    /**
     * 查询操作日志列表
     * 根据库存预警id
     */
    override fun queryLog(inventoryId: Long): List<InventoryLogData> {
        val example = CfgConfigInventoryLogExample()
        example.createCriteria().andInventoryIdEqualTo(inventoryId)
        // Newest entries come first; there is no deleted-flag condition, so every log row for the
        // id is returned.
        example.orderByClause = " created_at desc"

        val list = cfgConfigInventoryLogDao.selectByExample(example)

        return inventoryConfigConverter.convert(list)
    }

    /**
     * 推送预警批量校验
     */
    override fun check(request: CheckInventoryConfigRequest): List<Tuple2<String, InventoryUniqueData>> {
        // Each reported stock item is matched to live rules on tax number, device unique number
        // and invoice type. Each item yields a status string paired with the item itself.
        return request.list.map { data ->
            val example = CfgConfigInventoryExample()
            example.createCriteria()
                    .andTaxNoEqualTo(data.taxNo)
                    .andDeviceUnEqualTo(data.deviceUn)
                    .andInvoiceTypeEqualTo(data.invoiceType)
                    .andDeletedFlagEqualTo(0)
            val entityList = cfgConfigInventoryDao.selectByExample(example)
            // Here data.warnNum holds the remaining stock. A rule fires when that stock is below
            // its own warnNum, so rule 50 with stock 30 fires, while stock 50 does not.
            val ids = entityList.filter { data.warnNum < it.warnNum }.map { it.id }
            if (ids.isEmpty()) {
                return@map Tuple.of("没有触发规则", data)
            }

            /**
             * 查询logId
             * 关联操作是发送邮件
             * 创建时间是当日的日志对应规则id
             */
            val logExample = CfgConfigInventoryLogExample()
            // Rules that already have a send-email log since the start of today are skipped, which
            // limits each rule to one warning email per day.
            logExample.createCriteria()
                    .andInventoryIdIn(ids)
                    .andActionEqualTo(InventoryLogAction.SEND_EMAIL.ordinal)
                    .andCreatedAtGreaterThan(DateTools.convertLocalDateTimeToDate(DateTools.getMinOfDay(LocalDateTime.now())))
            val logList = cfgConfigInventoryLogDao.selectByExample(logExample)
            val remainIds = ids - logList.map { it.inventoryId }.distinct()
            if (remainIds.isEmpty()) {
                return@map Tuple.of("所有触发规则今天均已经发送过邮件", data)
            }

            val receiverExample = CfgConfigInventoryReceiverExample()
            receiverExample.createCriteria().andInventoryIdIn(remainIds).andDeletedFlagEqualTo(0)
            // Loads all live receivers of the remaining rules without filtering on receiver type.
            // A rule with no live receivers produces no email and no log row.
            val list = cfgConfigInventoryReceiverDao.selectByExample(receiverExample)

            val receiverMap = list.groupBy { it.inventoryId }
            val entityMap = entityList.map { it.id to it }.toMap()
            var sendFlag = false
            val sendResults = receiverMap.map { (key, value) ->
                val entity = entityMap[key] ?: CfgConfigInventoryEntity()
                // sendFlag is overwritten on every rule, so after the loop it holds only the last
                // send's result.
                sendFlag = sendInvoiceMailService.sendInventoryWarnEmail(entity.companyName, getEmailProperties(entity, data.warnNum), value)
                var receiverList = value
                // The log message lists at most five addresses. For example, seven receivers log
                // the first five followed by "等7个邮箱".
                if (receiverList.size > 5) {
                    receiverList = receiverList.subList(0, 5)
                }
                var emailAddrInMsg = receiverList.mapNotNull { it.receiver }.joinToString()
                if (value.size > 5) {
                    emailAddrInMsg += "等${value.size}个邮箱"
                }
                insertLog(key, InventoryLogAction.SEND_EMAIL, if (sendFlag) "发送邮件成功$emailAddrInMsg" else "发送邮件失败$emailAddrInMsg", "系统")

                sendFlag
            }
            // Mixed results give "partSuccess"; otherwise the last send decides between "success"
            // and "fail". When no rule had receivers, sendResults is empty and sendFlag stays
            // false, so the result is "fail".
            val sendResult = sendResults.contains(true) && sendResults.contains(false)
            Tuple.of(if (sendResult) "partSuccess" else if (sendFlag) "success" else "fail", data)
        }
    }

    /**
     * 导入库存预警规则
     */
    override fun importInventoryConfig(dataList: Sequence<InventoryConfigImportData>, headers: Map<String, Any>) {
        // Import runs outside a web request, so the acting user is built from message headers.
        // Missing ids default to 0, and a non-numeric id makes toLong throw.
        val user = UserInfo().apply {
            userName = headers["userName"]?.toString() ?: ""
            userId = (headers["userId"]?.toString() ?: "0").toLong()
            groupId = (headers["groupId"]?.toString() ?: "0").toLong()
        }
        // This must come before the add calls below, because add reads the user from this holder.
        userInfo.put(user)

        // Looks up each distinct non-empty company name once through the user center and keeps
        // only exact name matches. The matches are grouped by name, and the first one is used for
        // each row.
        val companyMap = dataList.mapNotNull { data -> data.companyName }
                .filter { it.isNotEmpty() }
                .distinct()
                .map {
                    val content = userCenterService.getCompanyInfoByCompanyName(user.groupId, it).result?.content
                    if (content != null && content.isNotEmpty()) {
                        content.filter { org -> org.companyName == it }
                    } else {
                        listOf<OrgData>()
                    }
                }.flatten().distinct().groupBy { it.companyName }

        val deviceMap = mutableMapOf<String, DeviceInfo?>()
        val errorList = arrayListOf<InventoryConfigImportData>()
        dataList.filter { data ->
            // 校验公司、设备及邮箱，不通过的记录到失败列表
            val company = companyMap[data.companyName]?.firstOrNull()
            val errorMessage = when {
                company == null -> "公司不存在"
                // Devices are looked up under the company's tax number; checkDeviceExist also
                // fills deviceMap, and the add call below reads device details from that map.
                checkDeviceExist(company.taxNum ?: "", data.deviceNo ?: "", deviceMap) == null -> "设备不存在"
                // Emails are split on commas. A missing email gives an empty list, which passes
                // here, but add then rejects the row because its receiver list is empty.
                checkEmail(data.email?.split(",") ?: listOf()) -> "邮箱格式不合法"
                else -> null
            }
            if (errorMessage != null) {
                // Rows that fail here or are rejected by add both go to errorList with their
                // reason, and processing continues with the next row.
                errorList.add(data.copy(errorMessage = errorMessage))
            }
            errorMessage == null
        }
                .forEach {
                    val companyInfo = companyMap[it.companyName]?.first()
                    val deviceInfo = deviceMap[it.deviceNo]
                    // Missing company or device fields default to empty strings or 0, and each
                    // address becomes an EMAIL receiver.
                    val result = add(AddInventoryConfigRequest(
                            companyName = it.companyName ?: "",
                            taxNo = companyInfo?.taxNum ?: "",
                            groupId = companyInfo?.tenantId ?: 0L,
                            companyId = companyInfo?.companyId ?: 0L,
                            organizationId = companyInfo?.orgId ?: 0L,
                            deviceNo = it.deviceNo ?: "",
                            deviceType = deviceInfo?.deviceType ?: "",
                            deviceUn = deviceInfo?.deviceUn ?: "",
                            machineNo = deviceInfo?.taxDeviceInfo?.taxDeviceMachineNo
                                    ?: "",
                            invoiceType = it.invoiceType ?: "",
                            warnNum = it.warnNum ?: 0,
                            receiverList = it.let { inventoryConfigImportData ->
                                inventoryConfigImportData.email?.let enumInV@{ email ->
                                    return@enumInV email.split(",").map { eml ->
                                        WarnReceiver(eml, InventoryReceiverType.EMAIL.value)
                                    }
                                } ?: return@let listOf()
                            }
                    ))
                    if (result.isLeft) {
                        errorList.add(it.copy(errorMessage = result.left))
                    }
                }
        // The success count is the total number of rows minus the failures, so 10 rows with 3
        // errors reports 7.
        importFailConfigServiceImpl.dealFailInventoryConfigImport(errorList, headers, dataList.toList().size - errorList.size)
    }

    /**
     * 校验设备是否存在并缓存
     */
    internal fun checkDeviceExist(taxNo: String, deviceNo: String, deviceMap: MutableMap<String, DeviceInfo?>): DeviceInfo? {
        if (taxNo.isBlank()) {
            return null
        }
        val response = configDeviceService.queryDeviceByTaxNo(taxNo)
        if (response.isLeft) {
            return null
        }
        val deviceInfo = response.get().filterNotNull().firstOrNull { deviceNo == it.deviceNo }
        deviceMap[deviceNo] = deviceInfo
        return deviceInfo
    }

    /**
     * 校验邮箱格式，存在不合法邮箱时返回true
     */
    internal fun checkEmail(list: List<String>): Boolean {
        // An empty list returns false, so a row with no addresses passes this check.
        return list.any { !MatchUtil.isEmail(it) }
    }

    /**
     * 对前一天发送过预警邮件的预警规则发送邮件提醒
     * 如果规则被删除则不再发送
     * 以及当天给相同规则发送过邮件（避免定时器异常重复发送邮件）
     */
    override fun timingSendEmail() {
        // Selects send-email logs created strictly between the start of yesterday and the start of
        // today.
        val logExample = CfgConfigInventoryLogExample()
        val current = LocalDateTime.now()
        logExample.createCriteria()
                .andCreatedAtLessThan(DateTools.convertLocalDateTimeToDate(DateTools.getMinOfDay(current)))
                .andCreatedAtGreaterThan(DateTools.convertLocalDateTimeToDate(DateTools.getMinOfDay(DateTools.getPreDay(current, 1))))
                .andActionEqualTo(InventoryLogAction.SEND_EMAIL.ordinal)
        val logList = cfgConfigInventoryLogDao.selectByExample(logExample)

        var inventoryIds = logList.mapNotNull { it.inventoryId }.distinct()
        if (inventoryIds.isEmpty()) {
            return
        }

        val todaySendLogExample = CfgConfigInventoryLogExample()
        todaySendLogExample.createCriteria()
                .andInventoryIdIn(inventoryIds)
                .andActionEqualTo(InventoryLogAction.SEND_EMAIL.ordinal)
                .andCreatedAtGreaterThan(DateTools.convertLocalDateTimeToDate(DateTools.getMinOfDay(current)))
        val todaySendList = cfgConfigInventoryLogDao.selectByExample(todaySendLogExample)
        // Rules that have already been emailed today are dropped, so a repeated timer run does not
        // send twice.
        inventoryIds = inventoryIds.minus(todaySendList.mapNotNull { it.inventoryId }.distinct())

        if (inventoryIds.isEmpty()) {
            return
        }

        // Only live rules qualify, so rules deleted since yesterday's email are not emailed again.
        val example = CfgConfigInventoryExample()
        example.createCriteria()
                .andIdIn(inventoryIds)
                .andDeletedFlagEqualTo(0)
        val inventoryList = cfgConfigInventoryDao.selectByExample(example)

        // Current stock keyed by (tax number, device number, invoice type). If the remote query
        // fails, this is empty and nothing is sent.
        val actualInventoryMap = getInventory(inventoryList)

        // Keeps rules whose stock is known and still below their warnNum, and pairs each rule with
        // that stock. For example, rule 50 with stock 20 is resent with leftNum 20, while stock 60
        // drops it.
        val inventoryMap = inventoryList.filter { actualInventoryMap.containsKey(Tuple.of(it.taxNo, it.deviceNo, it.invoiceType)) && it.warnNum > (actualInventoryMap[Tuple.of(it.taxNo, it.deviceNo, it.invoiceType)] ?: 0) }.map { it.id to Pair(it, actualInventoryMap[Tuple.of(it.taxNo, it.deviceNo, it.invoiceType)] ?: 0) }.toMap()
        val sendInventoryIds = inventoryMap.keys.toMutableList()
        if (sendInventoryIds.isEmpty()) {
            return
        }

        val receiverExample = CfgConfigInventoryReceiverExample()
        // Only EMAIL receivers are loaded here, unlike check, which loads every live receiver.
        receiverExample.createCriteria().andInventoryIdIn(sendInventoryIds).andDeletedFlagEqualTo(0).andReceiverTypeEqualTo(InventoryReceiverType.EMAIL.ordinal)
        val list = cfgConfigInventoryReceiverDao.selectByExample(receiverExample)

        val receiverMap = list.groupBy { it.inventoryId }
        receiverMap.forEach {
            val pair = inventoryMap[it.key]
            val entity = pair?.first ?: CfgConfigInventoryEntity()
            val leftNum = pair?.second ?: 0
            val sendResult = sendInvoiceMailService.sendInventoryWarnEmail(entity.companyName, getEmailProperties(entity, leftNum), it.value)
            // Writes one SEND_EMAIL log per rule listing every address with no cap; this row is
            // what tomorrow's run and today's check calls read back.
            insertLog(it.key, InventoryLogAction.SEND_EMAIL, (if (sendResult) "发送邮件成功" else "发送邮件失败") + it.value.mapNotNull { receiverEntity -> receiverEntity.receiver }.joinToString(), "系统")
        }
    }

    /**
     * Sends the distinct rule keys to the inventory service. Reply code 1 is treated as success.
     * Any other code, or any exception, is logged and yields an empty map. If the reply has
     * duplicate keys, the last one wins.
     */
    private fun getInventory(entityList: List<CfgConfigInventoryEntity>): Map<Tuple3<String, String, String>, Int> {
        try {
            val list = inventoryConfigConverter.convertToUniqueData(entityList)
            val reply = invoiceInventoryClient.queryInventoryByWarnConfig(QueryInventoryByWarnConfigRequest(list.distinct()))
            if (reply.code == 1) {
                return reply.result.map { Tuple.of(it.companyTaxNo, it.deviceNo, it.invoiceType) to it.invoiceNum }.toMap()
            } else {
                log.error("configInventoryService.getInventory fail " + JsonUtils.writeObjectToJson(reply))
            }
        } catch (e: Exception) {
            log.error("configInventoryService.getInventory exception " + e.message + ", " + e)
        }
        return mapOf()
    }

    /**
     * Template values for the warning email. The invoice type is shown as its enum description, or
     * an empty string when the stored value matches no type.
     */
    private fun getEmailProperties(entity: CfgConfigInventoryEntity, leftNum: Int) = mapOf(
            "companyName" to entity.companyName,
            "deviceNo" to entity.deviceNo,
            "machineNo" to entity.machineNo,
            "invoiceType" to ValueEnum.getEnumByValue(InvoiceTypeEnum::class.java, entity.invoiceType).map { it.description }.orElse(""),
            "warnNum" to entity.warnNum,
            "leftNum" to leftNum,
            "warnTime" to DateTools.parseLocalDateTime())

    /**
     * Fills in the missing device unique number (null or empty) on live rules, optionally limited
     * to the given device numbers. The two criteria groups are combined with OR. Returns the sum
     * of updated row counts.
     */
    override fun updateDeviceUn(deviceNoList: List<String>?): Int {
        val example = CfgConfigInventoryExample()
        if (!deviceNoList.isNullOrEmpty()) {
            example.createCriteria().andDeletedFlagEqualTo(0)
                    .andDeviceUnIsNull().andDeviceNoIn(deviceNoList)
            example.or().andDeletedFlagEqualTo(0)
                    .andDeviceUnEqualTo("").andDeviceNoIn(deviceNoList)
        } else {
            example.createCriteria().andDeletedFlagEqualTo(0)
                    .andDeviceUnIsNull()
            example.or().andDeletedFlagEqualTo(0)
                    .andDeviceUnEqualTo("")
        }
        val inventoryList = cfgConfigInventoryDao.selectByExample(example)
        // Queries devices by tax number once per rule in a parallel stream and drops failed
        // lookups. It keeps devices that have both a number and a unique number, then maps tax
        // number to device number to unique numbers.
        val fullDeviceMap = inventoryList.parallelStream()
                .map { inventory -> inventory.taxNo to configDeviceService.queryDeviceByTaxNo(inventory.taxNo) }.collect(Collectors.toList()).filter { it.second.isRight }.map { item -> item.first to item.second.get().filter { !it.deviceNo.isNullOrBlank() && !it.deviceUn.isNullOrBlank() }.groupBy { it.deviceNo }.map { it.key to it.value.map { deviceInfo -> deviceInfo.deviceUn } }.toMap() }.toMap()
        // Each rule takes the first unique number found for its tax number and device number. With
        // none found the field is null, so the selective update writes only the modification
        // fields.
        return inventoryList.sumBy { inventory ->
            CfgConfigInventoryEntity().let {
                it.id = inventory.id
                it.deviceUn = fullDeviceMap[inventory.taxNo]?.get(inventory.deviceNo)?.firstOrNull()
                it.modifiedAt = Date()
                it.modifiedBy = 0L
                cfgConfigInventoryDao.updateByPrimaryKeySelective(it)
            }
        }
    }
}
