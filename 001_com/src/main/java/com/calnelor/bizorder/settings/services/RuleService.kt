/*
 * Manages tenant-scoped rules and the operations attached to them: listing, paging, loading,
 * creating, updating, deleting and checking whether rules are referenced. Every query adds the
 * current tenant id taken from userInfoHolder. Rules go through ruleMapper, while operations,
 * linked to a rule by ruleId, go through the inherited ServiceImpl methods and baseMapper. Updates
 * and single deletes publish the affected rule id as a JSON array on the "rule.change" fanout
 * exchange, with an "event" header of "update" or "delete".
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.baomidou.mybatisplus.extension.plugins.pagination.Page
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl
import com.calnelor.bizorder.common.StatusCode
import com.calnelor.bizorder.common.rules.DeletionFlag
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.OperationData
import com.calnelor.bizorder.data.settings.RuleData
import com.calnelor.bizorder.data.settings.RuleQuery
import com.calnelor.bizorder.entities.settings.Operation
import com.calnelor.bizorder.entities.settings.Rule
import com.calnelor.bizorder.settings.common.UserInfo
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.common.getPage
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService
import com.calnelor.bizorder.settings.converters.RuleConverter
import com.calnelor.bizorder.settings.repositories.OperationMapper
import com.calnelor.bizorder.settings.repositories.RuleMapper
import com.calnelor.phoenix.generator.IDGenerator
import io.vavr.control.Either
import java.time.LocalDateTime
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.slf4j.LoggerFactory
import org.springframework.context.annotation.Lazy
import org.springframework.stereotype.Service

/**
 * Routes mapper calls to the "settings" datasource. Because the class extends
 * ServiceImpl<OperationMapper, Operation>, the inherited baseMapper, saveBatch and
 * saveOrUpdateBatch all work on operations, not on rules.
 */
@DS("settings")
@Service
class RuleService(
    val operationMapper: OperationMapper,
    val ruleMapper: RuleMapper,
    val ruleConverter: RuleConverter,
    val idGenerator: IDGenerator,
    val userInfoHolder: UserInfoHolder,
    val divisionService: DivisionService,
    val rabbitmqService: SettingsRabbitmqService,
    @Lazy val bizorderSchemaService: BizorderSchemaService
) : ServiceImpl<OperationMapper, Operation>() {
    private val logger = LoggerFactory.getLogger(javaClass)

    /**
     * Each RuleQuery filter that is null adds no condition. Matching rules are returned without
     * their operations and without division names.
     */
    fun queryRuleList(ruleQuery: RuleQuery): Reply<MutableList<RuleData>> {
        val userInfo = userInfoHolder.get()
        val ktQueryWrapper = KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            ruleQuery.enabled?.let{eq(Rule::enabled, it)}
            ruleQuery.autoRun?.let{eq(Rule::autoRun, it)}
            ruleQuery.bizorderSchemaId?.let{eq(Rule::bizorderSchemaId, it)}
        }
        val ruleEntityList = ruleMapper.selectList(ktQueryWrapper)

        // If selectList returns null, the reply carries a null list instead of an empty one.
        val data = ruleEntityList?.map {ruleConverter.ruleEntityToData(it)}?.toMutableList()

        return Reply.ok(data)
    }

    /**
     * Builds the id-to-name map that queryPageRuleList uses to fill seller and buyer division
     * names. Seller and buyer ids go into one set, so each division is fetched once. For example,
     * rules with (seller 5, buyer 7) and (seller 5, buyer null) request {5, 7}. A null reply
     * result gives an empty map, and a returned division without an id or name throws.
     */
    private fun divisionIdToName(ruleEntityList: List<Rule>): Map<Long, String> {
        val divisionIdSet:MutableSet<Long> = mutableSetOf()
        for(entity: Rule in ruleEntityList){
            entity.sellerDivisionId?.let { divisionIdSet.add(it)}
            entity.buyerDivisionId?.let { divisionIdSet.add(it)}
        }
        val reply = divisionService.queryBatchDivisionList(divisionIdSet)
        return reply.result?.associate { it.id!! to it.name!! } ?: mutableMapOf()
    }
    /**
     * Reuses the batch query with a one-element list. The result is null when the id is missing or
     * belongs to another tenant.
     */
    fun queryRuleData(id: Long): Reply<RuleData?> {

        var ruleData =  queryBatchRuleData(mutableListOf(id))

        return Reply.ok(ruleData.result?.firstOrNull())

    }

    fun queryBatchRuleData(ids: List<Long>): Reply<MutableList<RuleData>> {
        val userInfo = userInfoHolder.get()
        val ruleQueryWrapper = KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            `in`(Rule::id, ids)
        }
        val ruleEntityList = ruleMapper.selectList(ruleQueryWrapper)

        // Runs one operation query per rule through queryRuleDetail, so loading n rules costs n+1
        // selects.
        val data = ruleEntityList?.map {
            var ruleData = ruleConverter.ruleEntityToData(it)

            ruleData.operations = queryRuleDetail(it.id!!).result

            ruleData
        }?.toMutableList()

        return Reply.ok(data)
    }

    fun queryRuleDetail(id: Long): Reply<MutableList<OperationData>> {

        val userInfo = userInfoHolder.get()
        val ktQueryWrapper = KtQueryWrapper(Operation()).apply{
            eq(Operation::tenantId, userInfo.tenantId)
            eq(Operation::ruleId, id)
        }

        val operationMutableList = operationMapper.selectList(ktQueryWrapper)


        // Throws if the mapper returns null. An empty result gives an empty list.
        val data = operationMutableList!!.map {ruleConverter.operationEntityToData(it)}.toMutableList()


        return Reply.ok(data)
    }

    fun saveRule(ruleData: RuleData): Reply<String> {

        // The duplicate check matches code exactly within the tenant. Any hit rejects the save.
        val checkUserInfo = userInfoHolder.get()
        val duplicateCount = ruleMapper.selectCount(KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, checkUserInfo.tenantId)
            eq(Rule::code, ruleData.code)
        })

        if(duplicateCount!! > 0){
            return Reply.error(StatusCode.ERROR, "规则代码已经存在")
        }

        val ruleEntity = ruleConverter.ruleDataToEntity(ruleData)
        val userInfo = userInfoHolder.get()
        // This one id becomes the rule's primary key and also the ruleId of every operation built
        // below, so the rule is inserted before its operations.
        val generatorId = idGenerator.nextId()

        ruleEntity.let {
                    it.id = generatorId
                    it.tenantId = userInfo.tenantId
                    // Stores the NORMAL deletion code, narrowed to a Byte and then widened to a
                    // Long to fit the entity field.
                    it.deletionFlag = DeletionFlag.NORMAL.code.toByte().toLong()

                    it.createdBy = userInfo.id
                    it.createdAt = LocalDateTime.now()
                    it.modifiedAt = LocalDateTime.now()
                }

        ruleMapper.insert(ruleEntity)

        // When operations is null or empty, no operation rows are written and only the rule is
        // saved.
        val operationEntityList = ruleData.operations?.map { buildOperation(it, generatorId, userInfo) }

        if(!operationEntityList.isNullOrEmpty()){
            this.saveBatch(operationEntityList)
        }

        return Reply.ok("成功")
    }

    /**
     * Gives the converted operation a fresh id, the owning rule's id, the tenant and creator
     * stamps. It is shared by saveRule and updateRule.
     */
    private fun buildOperation(it: OperationData, generatorId: Long, userInfo: UserInfo): Operation {
        val operationEntity = ruleConverter.operationDataToEntity(it)

        operationEntity.let {
                    it.id = idGenerator.nextId()
                    it.ruleId = generatorId
                    it.tenantId = userInfo.tenantId

                    it.createdBy = userInfo.id
                    it.createdAt = LocalDateTime.now()
                    it.modifiedAt = LocalDateTime.now()
                }
        return operationEntity!!
    }

    fun updateRule(ruleData: RuleData): Reply<String> {
        val userInfo = userInfoHolder.get()
        // The stored rule is looked up within the tenant. It is used only to reject unknown ids
        // and to supply the current version.
        val oldRuleEntity = ruleMapper.selectOne(KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            eq(Rule::id, ruleData.id)
        }) ?: return Reply.error(StatusCode.ERROR, "规则不存在")
        val ruleEntity = ruleConverter.ruleDataToEntity(ruleData)

        ruleEntity.let {
            // Copies the stored version onto the new entity, because the entity comes from the
            // request data and the version must come from the stored row.
            it.version = oldRuleEntity.version!!
            it.modifiedBy = userInfo.id
            it.modifiedAt = LocalDateTime.now()
        }

        // When the converted code equals the request code, it is set to null. Under MyBatis-Plus's
        // default non-null update strategy, updateById then leaves the stored code column
        // unchanged.
        if(ruleEntity.code == ruleData.code){
            ruleEntity.code = null
        }
        ruleMapper.updateById(ruleEntity)

        // A true updateRuleStatusFlag means only the rule row changes and its operations are left
        // alone. For null or false, the operations are replaced: new ones are built with fresh
        // ids, every existing row for the rule is deleted, and then the new ones are saved. An
        // empty or null operations list therefore removes all of the rule's operations.
        if (ruleData.updateRuleStatusFlag != true) {
            val operationEntityList = mutableListOf<Operation>()
            ruleData.operations?.forEach {
                operationEntityList.add(buildOperation(it, ruleData.id!!, userInfo))

            }

            val ktQueryWrapper = KtQueryWrapper(Operation()).apply{
                eq(Operation::tenantId, userInfo.tenantId)
                eq(Operation::ruleId, ruleData.id)

            }
            baseMapper.delete(ktQueryWrapper)
            if(operationEntityList.isNotEmpty()){
                this.saveOrUpdateBatch(operationEntityList)
            }
        }
        // Sent on every successful update, including status-only ones. For rule 42 the body is
        // "[42]" with header event=update.
        rabbitmqService.sendByFanoutExchange("rule.change",
                Json.encodeToString(mutableListOf<Long>(ruleData.id!!)),
                mutableMapOf("event" to "update"))
        return Reply.ok("成功")
    }



    /**
     * Deletes within the tenant and publishes a "delete" event even when no row matched the id.
     */
    fun deleteRule(id: Long): Reply<String> {

        val userInfo = userInfoHolder.get()
        ruleMapper.delete(KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            eq(Rule::id, id)
        })
        rabbitmqService.sendByFanoutExchange("rule.change",
                Json.encodeToString(mutableListOf<Long>(id)),
                mutableMapOf("event" to "delete"))

        return Reply.ok("成功")
    }

    fun queryPageRuleList(ruleQuery: RuleQuery): Reply<PagedData<RuleData>> {
        val userInfo = userInfoHolder.get()
        // getPage returns the page number and size that are used both for the query and for the
        // PagedData reply.
        val (pageNum, pageSize) = getPage(ruleQuery.pageInfo)

        val page = Page<Rule>(pageNum.toLong(), pageSize.toLong())

        val ktQueryWrapper = buildQueryWrapper(ruleQuery).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            orderByDesc(Rule::modifiedAt)
        }

        // With authFlag set, only rules whose schema is in the tenant's authorized schema list are
        // shown. An empty list returns an empty page with total 0 before any page query runs.
        if(ruleQuery.authFlag == true){
            val authBizorderSchemaList = bizorderSchemaService.getAuthBizorderSchemaList(userInfo.tenantId)
            ktQueryWrapper.`in`(Rule::bizorderSchemaId, authBizorderSchemaList)
            if(authBizorderSchemaList.isEmpty()){
                return Reply.ok(PagedData(mutableListOf(), 0, pageNum.toInt(), pageSize.toInt(), null))
            }
        }

        val page1 = ruleMapper.selectPage(page, ktQueryWrapper)

        // Names are looked up only for the rules on this page, so a missing division leaves its
        // name null.
        val divisionMap = divisionIdToName(page1.records)

        var data = page1.records.map {
            var ruleData = ruleConverter.ruleEntityToData(it)
            ruleData.sellerDivisionName = divisionMap[it.sellerDivisionId]
            ruleData.buyerDivisionName = divisionMap[it.buyerDivisionId]
            ruleData
        }.toMutableList()

        return Reply.ok(PagedData(data, page1.total.toInt(), pageNum.toInt(), pageSize.toInt(), null))
    }

    /**
     * Each condition is applied only when its field is present. name and code use MyBatis-Plus
     * like, which matches the value anywhere in the column. The tenant filter is not added here;
     * each caller appends it.
     */
    private fun buildQueryWrapper(ruleQuery: RuleQuery): KtQueryWrapper<Rule> {
        return KtQueryWrapper(Rule()).apply{
            eq(ruleQuery.sellerDivisionId != null, Rule::sellerDivisionId, ruleQuery.sellerDivisionId)
            eq(ruleQuery.buyerDivisionId != null, Rule::buyerDivisionId, ruleQuery.buyerDivisionId)
            eq(ruleQuery.bizorderSchemaId != null, Rule::bizorderSchemaId, ruleQuery.bizorderSchemaId)
            like(!ruleQuery.name.isNullOrEmpty(), Rule::name, ruleQuery.name)
            like(!ruleQuery.code.isNullOrEmpty(), Rule::code, ruleQuery.code)
        }
    }

    /**
     * Deletes only rules within the tenant and, unlike deleteRule, publishes no change event.
     */
    fun batchDeleteRule(ids: List<Long>):Reply<String> {
        val userInfo = userInfoHolder.get()
        ruleMapper.delete(KtQueryWrapper(Rule()).apply{
            eq(Rule::tenantId, userInfo.tenantId)
            `in`(Rule::id, ids)
        })
        return Reply.ok("成功")
    }

    /**
     * Counts rules that match the RuleQuery filters within the current tenant.
     */
    fun selectCount(ruleQuery:RuleQuery): Long {
        val userInfo = userInfoHolder.get()
        val ktQueryWrapper = buildQueryWrapper(ruleQuery).apply{
                eq(Rule::tenantId, userInfo.tenantId)
        }
        return ruleMapper.selectCount(ktQueryWrapper)!!
    }

    /**
     * Returns Left(message) when any rule matches, otherwise Right(true). When ids is given, it
     * takes precedence and ruleQuery is ignored. When both are null, it throws
     * IllegalStateException.
     */
    fun checkReference(ruleQuery: RuleQuery?=null, ids:MutableList<Long>?=null, message:String): Either<String, Boolean> {
        if(ruleQuery == null && ids == null) {
            throw IllegalStateException("")
        }
        if(ids == null){
            if(selectCount(ruleQuery!!) > 0){
                return Either.left(message)
            }
        }else{
            val userInfo = userInfoHolder.get()
            val ktQueryWrapper = KtQueryWrapper(Rule()).apply{
                eq(Rule::tenantId, userInfo.tenantId)
                `in`(Rule::id, ids)
            }
            if(ruleMapper.selectCount(ktQueryWrapper)!! > 0){
                return Either.left(message)
            }

        }

        return Either.right(true)
    }


    /**
     * Passes the wrapper to the mapper unchanged, so any tenant condition must already be in the
     * wrapper.
     */
    fun selectOne(wrapper: KtQueryWrapper<Rule>): Rule? {
        return ruleMapper.selectOne(wrapper)
    }
}
