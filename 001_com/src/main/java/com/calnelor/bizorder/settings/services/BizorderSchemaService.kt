/*
 * Manages business-order schemas and their field rows in the "settings" data source, scoped by the
 * tenant that userInfoHolder returns. Reads build MyBatis-Plus wrappers, map entities to data
 * objects through bizorderSchemaConverter, and can narrow results to the schema names allowed in
 * the user's extension attributes. Writes save, replace or delete schema and field rows, then
 * publish fanout messages so other services can react. The adapter methods turn schemas into
 * MsBusinessObj and MsBusinessObjMetadata objects, recoding enum candidates through FieldMapping
 * and appending two fixed header fields. syncBizorderSchema reads the current tenant's schemas and
 * posts each one to another environment's save endpoint.
 */
package com.calnelor.bizorder.settings.services

import com.baomidou.dynamic.datasource.annotation.DS
import com.baomidou.mybatisplus.extension.kotlin.KtQueryWrapper
import com.baomidou.mybatisplus.extension.plugins.pagination.Page
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl
import com.calnelor.bizorder.common.AccountType
import com.calnelor.bizorder.common.EnvEnum
import com.calnelor.bizorder.common.InvoiceIssuanceReason
import com.calnelor.bizorder.common.InvoiceType
import com.calnelor.bizorder.common.InvoicingMethod
import com.calnelor.bizorder.common.PricingMethod
import com.calnelor.bizorder.common.StatusCode
import com.calnelor.bizorder.common.TaxPreferential
import com.calnelor.bizorder.common.TaxRateType
import com.calnelor.bizorder.common.rules.DeletionFlag
import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.QueryMethod
import com.calnelor.bizorder.data.BusinessExtensionAttribute
import com.calnelor.bizorder.data.ErrorData
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.BizorderFieldData
import com.calnelor.bizorder.data.settings.BizorderSchemaData
import com.calnelor.bizorder.data.settings.BizorderSchemaQuery
import com.calnelor.bizorder.data.settings.RuleQuery
import com.calnelor.bizorder.entities.settings.BizorderField
import com.calnelor.bizorder.entities.settings.BizorderSchema
import com.calnelor.bizorder.settings.common.FieldMapping
import com.calnelor.bizorder.settings.common.SettingsRestTemplateHelper
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.common.getPage
import com.calnelor.bizorder.settings.config.rabbit.SettingsRabbitmqService
import com.calnelor.bizorder.settings.converters.BizorderSchemaConverter
import com.calnelor.bizorder.settings.model.MsBusinessObj
import com.calnelor.bizorder.settings.model.MsBusinessObjMetadata
import com.calnelor.bizorder.settings.model.MsEnumBean
import com.calnelor.bizorder.settings.repositories.BizorderFieldMapper
import com.calnelor.bizorder.settings.repositories.BizorderSchemaMapper
import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.phoenix.infrastructure.usercenter.api.UserCenterApi
import com.calnelor.seller.config.services.adapter.AdapterService
import java.time.LocalDateTime
import java.util.Optional
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.springframework.beans.factory.annotation.Value
import org.springframework.context.annotation.Lazy
import org.springframework.core.ParameterizedTypeReference
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Propagation
import org.springframework.transaction.annotation.Transactional

/**
 * Through Spring's proxy, each public method called from outside runs in a new transaction that
 * suspends the caller's, and any Throwable rolls it back. Calls made through this inside the class
 * join the current one. ServiceImpl's baseMapper is the field mapper. adapterTenantIds is read
 * from adapter.tenantId split on commas, so "5,7" gives [5, 7] and an unset property gives [-1].
 */
@Service
@Transactional(rollbackFor = [Throwable::class], propagation = Propagation.REQUIRES_NEW)
@DS("settings")
class BizorderSchemaService(
        val bizorderSchemaMapper: BizorderSchemaMapper,
        val bizorderFieldMapper: BizorderFieldMapper,
        val bizorderSchemaConverter: BizorderSchemaConverter,
        val idGenerator: IDGenerator,
        val userInfoHolder: UserInfoHolder,
        val rabbitmqService: SettingsRabbitmqService,
        val restTemplateHelper: SettingsRestTemplateHelper,
        val ruleService: RuleService,
        val configService: ConfigService,
        val batchSaveService: BatchSaveService,
        val userCenterApi: UserCenterApi,
        @Lazy
        val adapterService: AdapterService,
        @Value("#{'\${adapter.tenantId:-1}'.split(',')}") val adapterTenantIds: MutableList<Long> = mutableListOf(),
) : ServiceImpl<BizorderFieldMapper, BizorderField>() {

    /**
     * Lenient decoder for the user-center attribute JSON. Keys that BusinessExtensionAttribute
     * does not declare are skipped instead of failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * For each field key, maps every enum constant's code to the code returned by the matching
     * FieldMapping function. getEnum parses a candidate's value with toByte to look it up here.
     * blueInvoiceType reuses the invoice-type mapping.
     */
    private val enumCandidates = mapOf(
            "accountType" to AccountType.values().map { it.code to FieldMapping.toOldAccountType(it.code) }.toMap(),
            "invoiceType" to InvoiceType.values().map { it.code to FieldMapping.toOldInvoiceType(it.code) }.toMap(),
            "invoicingMethod" to InvoicingMethod.values().map { it.code to FieldMapping.toOldInvoicingMethod(it.code) }.toMap(),
            "pricingMethod" to PricingMethod.values().map { it.code to FieldMapping.toOldPricingMethod(it.code) }.toMap(),
            "taxRateType" to TaxRateType.values().map { it.code to FieldMapping.toOldZeroTax(it.code) }.toMap(),
            "invoiceIssuanceReason" to InvoiceIssuanceReason.values().map { it.code to FieldMapping.toOldInvoiceIssuanceReason(it.code) }.toMap(),
            "taxPreferential" to TaxPreferential.values().map { it.code to FieldMapping.toOldTaxPreferential(it.code) }.toMap(),
            "blueInvoiceType" to InvoiceType.values().map { it.code to FieldMapping.toOldInvoiceType(it.code) }.toMap()
    )

    /**
     * Lists the current tenant's schemas. Field rows are attached only when queryFieldsFlag is
     * true, and the list is narrowed to the user's authorised names only when queryAuthFlag is
     * true. A null flag counts as false.
     */
    fun queryBizorderSchemaList(bizorderSchemaQuery: BizorderSchemaQuery): Reply<List<BizorderSchemaData>> {
        //获取用户信息
        val userInfo = userInfoHolder.get()
        //根据租户ID查询
        val ktQueryWrapper = KtQueryWrapper(BizorderSchema())
        // The tenant condition comes first. buildQueryWrapper appends name, code and an explicit
        // tenantId as further AND conditions on the same wrapper.
        ktQueryWrapper.eq(BizorderSchema::tenantId, userInfo.tenantId)
        buildQueryWrapper(bizorderSchemaQuery, ktQueryWrapper)
        val bizorderTypes = bizorderSchemaMapper.selectList(ktQueryWrapper)
        // The converted objects are the ones mutated below, so field lists and the auth filter act
        // on these instances rather than on the entities.
        var list: List<BizorderSchemaData> = bizorderTypes.map { bizorderSchemaConverter.bizorderSchemaEntityToData(it) }
        //如果类型列表不为空，则根据类型列表查询所有关联字段列表
        if (bizorderTypes.isNotEmpty() && bizorderSchemaQuery.queryFieldsFlag == true) {
            //获取类型ID列表
            val bizorderTypeIdList = bizorderTypes.map { it.id!! }
            val ktQueryWrapper1 = KtQueryWrapper(BizorderField())
            ktQueryWrapper1.eq(BizorderField::tenantId, userInfo.tenantId)
                    .`in`(BizorderField::bizorderSchemaId, bizorderTypeIdList)
            //根据类型ID列表获取所有的字段列表
            val bizorderFields = bizorderFieldMapper.selectList(ktQueryWrapper1)
            // Groups all field rows by schema id in one query rather than one query per schema.
            // Example: fields of schemas 7 and 9 become {7=[...], 9=[...]}.
            val fieldsMap = bizorderFields.groupBy { it.bizorderSchemaId }.map {
                it.key!! to it.value.map { it1 -> bizorderSchemaConverter.bizorderFieldEntityToData(it1) }
                        .toMutableList()
            }.toMap()
            // A schema with no field rows gets null here, not an empty list.
            list.forEach { it.fields = fieldsMap[it.id] }
        }
        val queryAuthFlag = bizorderSchemaQuery.queryAuthFlag
        // Only an explicit true filters. The filter compares schema names with the objType values
        // from queryAuthList.
        if (queryAuthFlag != null) {
            if (queryAuthFlag) {
                val queryAuthList = queryAuthList(userInfo.tenantId, userInfo.id)
                list = list.filter { queryAuthList.contains(it.name) }
            }
        }

        return Reply.ok(list)
    }

    /**
     * Returns the ids of the schemas the current user is authorised for, with no field rows
     * loaded.
     */
    fun getAuthBizorderSchemaList(tenantId: Long): MutableList<Long> {
        val bizorderSchemaQuery = BizorderSchemaQuery()
        bizorderSchemaQuery.tenantId = tenantId
        bizorderSchemaQuery.queryAuthFlag = true
        bizorderSchemaQuery.queryFieldsFlag = false
        // queryBizorderSchemaList always returns Reply.ok, so result is never null here. The list
        // is still filtered by the holder's tenant as well as this tenantId.
        return queryBizorderSchemaList(bizorderSchemaQuery).result!!.map { it.id!! }.toMutableList()
    }

    /**
     * Reads the user from the user center and returns the objType of each entry in the JSON array
     * held in businessExtensionAttribute. A missing user or a blank attribute gives an empty list.
     */
    fun queryAuthList(tenantId: Long, userId: Long): List<String> {
        val response = userCenterApi.getUserByUserId(tenantId, userId, null, null)
        if (response.result != null) {
            // Optional.map turns a null attribute into empty, and the filter drops blank strings,
            // so only non-blank text reaches the decoder. Malformed JSON throws.
            return Optional.ofNullable(response.result)
                    .map { it.businessExtensionAttribute }
                    .filter { !it.isNullOrBlank() }
                    .map {
                        json.decodeFromString(
                                ListSerializer(BusinessExtensionAttribute.serializer()),
                                it!!
                        )
                    }
                    .map {
                        // Throws if any decoded entry has no objType.
                        it.map { it.objType!! }
                    }
                    .orElse(ArrayList())
        }
        return ArrayList()
    }

    /**
     * Appends exact-match conditions to the given wrapper for each query value that is set. An
     * empty name or code is ignored, so they add no condition.
     */
    private fun buildQueryWrapper(bizorderSchemaQuery: BizorderSchemaQuery, ktQueryWrapper: KtQueryWrapper<BizorderSchema>) {

        bizorderSchemaQuery.name.run {
            if (!this.isNullOrEmpty()) {
                ktQueryWrapper.eq(BizorderSchema::name, bizorderSchemaQuery.name)
            }
        }

        bizorderSchemaQuery.code.run {
            if (!this.isNullOrEmpty()) {
                ktQueryWrapper.eq(BizorderSchema::code, bizorderSchemaQuery.code)
            }
        }

        // Only tenantId is checked for null alone. Any non-null value, 0 included, adds a
        // condition.
        bizorderSchemaQuery.tenantId.run {
            if (this != null)
                ktQueryWrapper.eq(BizorderSchema::tenantId, bizorderSchemaQuery.tenantId)
        }
    }

    /**
     * 根据业务单类型ID查询字段列表
     * @param id 业务单类型ID
     * @return 字段数据对象列表
     */
    fun queryBizorderTypeDetail(id: Long): Reply<MutableList<BizorderFieldData>> {
        //根据类型ID获取所有的字段列表
        val ktQueryWrapper = KtQueryWrapper(BizorderField())
        // Filters on schema id only, with no tenant condition. Fields come back in whatever order
        // the mapper returns them.
        ktQueryWrapper.eq(BizorderField::bizorderSchemaId, id)
        val entityList = bizorderFieldMapper.selectList(ktQueryWrapper)

        val list: MutableList<BizorderFieldData> = entityList.map { bizorderSchemaConverter.bizorderFieldEntityToData(it) }
                .toMutableList()
        return Reply.ok(list)
    }

    /**
     * 根据业务单类型ID获取业务单类型详情，包含所有的字段列表信息
     * @param id 业务单类型ID
     * @return 业务单类型数据对象
     */
    fun queryBizorderType(id: Long): Reply<BizorderSchemaData?> {
        //根据业务单类型ID获取业务单类型详情
        val bizorderType = bizorderSchemaMapper.selectById(id)
        // An unknown id returns Reply.ok(null) rather than an error. Callers such as
        // getBizorderType pass that null result on.
        if (bizorderType != null) {

            //转换为BizorderType对象
            val bizorderTypeData = bizorderSchemaConverter.bizorderSchemaEntityToData(bizorderType)

            //根据类型ID获取所有的字段列表
            val ktQueryWrapper = KtQueryWrapper(BizorderField())
            // Fields are filtered by the schema row's own tenant, not the caller's, so this works
            // for any schema id.
            ktQueryWrapper.eq(BizorderField::tenantId, bizorderType.tenantId)
                    .eq(BizorderField::bizorderSchemaId, id)
            val entityList = bizorderFieldMapper.selectList(ktQueryWrapper)

            val list: MutableList<BizorderFieldData> = entityList.map { bizorderSchemaConverter.bizorderFieldEntityToData(it) }
                    .toMutableList()
            //将字段列表设置到BizorderType对象中
            bizorderTypeData.fields = list
            return Reply.ok(bizorderTypeData)
        }
        return Reply.ok(null)
    }

    /**
     * 保存业务单类型
     * @param bizorderSchemaData 业务单类型数据对象
     * @return 处理结果
     */
    fun saveBizorderType(bizorderSchemaData: BizorderSchemaData): Reply<String> {
        //获取用户数据
        val userInfo = userInfoHolder.get()
        //检查类型编码是否存在,如果存在，则不能保存
        val reply =
                queryBizorderSchemaList(BizorderSchemaQuery(code = bizorderSchemaData.code))
        // Rejects a code already used in the current tenant. The check runs without auth filtering
        // and without loading field rows.
        if (reply.result?.isNotEmpty() == true) {
            return Reply.error(StatusCode.SETTING0001, StatusCode.SETTING0001.description)
        }
        //将业务单类型数据对象转换为实体对象
        val bizorderTypeEntity = bizorderSchemaConverter.bizorderSchemaDataToEntity(bizorderSchemaData)
        // With this memo marker and an id supplied, the given id is kept and the memo is cleared.
        // Otherwise a fresh id is generated. Both the data and the entity are cleared because the
        // entity was converted before this point.
        val id = if ("老业务单迁移新业务单" == bizorderSchemaData.memo && bizorderSchemaData.id != null) {
            bizorderSchemaData.memo = ""
            bizorderTypeEntity.memo = ""
            bizorderSchemaData.id
        } else
            idGenerator.nextId()


        // Audit and tenant values always come from the current user and clock, whatever the caller
        // sent. type is copied across explicitly.
        bizorderTypeEntity.run {
            this.id = id
            this.tenantId = userInfo.tenantId
            this.deletionFlag = DeletionFlag.NORMAL.code.toLong()
            this.createdBy = userInfo.id
            this.createdAt = LocalDateTime.now()
            this.modifiedAt = LocalDateTime.now()
            this.type = bizorderSchemaData.type
        }

        //将业务单类型字段列表转换为实体列表对象
        val fieldEntityList: MutableList<BizorderField>? = bizorderSchemaData.fields?.map {
            val fieldEntity = bizorderSchemaConverter.bizorderFieldDataToEntity(it)
            fieldEntity.run {
                // Each field gets a new id and points at the schema id chosen above, including a
                // reused migration id.
                this.id = idGenerator.nextId()
                this.bizorderSchemaId = id
                this.tenantId = userInfo.tenantId
                this.deletionFlag = DeletionFlag.NORMAL.code.toLong()
                this.createdBy = userInfo.id
                this.createdAt = LocalDateTime.now()
                this.modifiedAt = LocalDateTime.now()
            }
            fieldEntity
        }?.toMutableList()

        //保存业务单类型
        bizorderSchemaMapper.insert(bizorderTypeEntity)
        //保存业务单类型字段列表

        fieldEntityList?.let { batchSaveService.saveBizorderFields(it, 200) }

        //发送消息通知更新索引元数据service
        val s = Json.encodeToString(Long.serializer(), userInfoHolder.get().tenantId)
        // The body is the tenant id as JSON, e.g. 1001 becomes "1001". The header marks the event
        // as delete.
        rabbitmqService.sendByFanoutExchange("query.index.change", s, mutableMapOf("event" to "delete"))
        return Reply.ok("成功")
    }

    /**
     * 更新业务单类型
     * @param bizorderSchemaData 业务单类型数据对象
     * @return 处理结果
     */
    fun updateBizorderType(bizorderSchemaData: BizorderSchemaData): Reply<String> {
        //获取用户数据
        val userInfo = userInfoHolder.get()
        //删除所有业务单类型字段列表
        val removeWrapper = KtQueryWrapper(BizorderField())
        // Update replaces the field rows. Every field of this schema in the tenant is deleted and
        // the submitted list is inserted again. The schema row itself is not written here.
        removeWrapper.eq(BizorderField::tenantId, userInfo.tenantId)
                .eq(BizorderField::bizorderSchemaId, bizorderSchemaData.id)
        // If fields is null, the schema is left with no field rows after this delete.
        baseMapper.delete(removeWrapper)

        //将业务单类型字段列表转换为实体列表对象
        val fieldList = bizorderSchemaData.fields?.map {
            val fieldEntity = bizorderSchemaConverter.bizorderFieldDataToEntity(it)
            fieldEntity.run {
                this.id = idGenerator.nextId()
                // Replacement rows get new ids, so field ids change on every update.
                this.bizorderSchemaId = bizorderSchemaData.id
                this.tenantId = userInfo.tenantId
                this.createdBy = userInfo.id
                this.modifiedBy = userInfo.id
                this.createdAt = LocalDateTime.now()
                this.modifiedAt = LocalDateTime.now()
            }
            fieldEntity
        }?.toMutableList()

        //添加所有业务单类型字段列表
        fieldList?.let { batchSaveService.saveBizorderFields(it, 200) }
        //发送消息通知更新
        val s = Json.encodeToString(ListSerializer(Long.serializer().nullable), mutableListOf(bizorderSchemaData.id))
        // The body is a JSON array holding the schema id, e.g. [42], or [null] when the id is
        // missing.
        rabbitmqService.sendByFanoutExchange("bizorderSchema.change", s, mutableMapOf("event" to "update"))
        return Reply.ok("成功")
    }

    /**
     * 根据业务单类型ID删除业务单类型
     * @param id 业务单类型ID
     * @return 处理结果
     */
    fun deleteBizorderType(id: Long): Reply<String> {
        val tenantId = userInfoHolder.get().tenantId
        // Tenants outside the adapter list are checked against configService by schema name.
        // Adapter tenants are checked against rule references and sales-rule bindings by id.
        if (!adapterTenantIds.contains(tenantId)) {
            val entity = bizorderSchemaMapper.selectById(id)
                    ?: return Reply.error(StatusCode.ERROR, "业务单类型不存在")
            // A present Optional holds the reason deletion is refused, and that text is returned
            // as the error.
            val checkResult = configService.bizorderDeleteCheckForNew(mutableListOf(entity.name))
            if (checkResult.isPresent) {
                return Reply.error(StatusCode.ERROR, checkResult.get())
            }

            // The schema row is deleted before its fields, and the messages are sent only after
            // both deletes.
            bizorderSchemaMapper.deleteById(id)
            // delete bizorder fields
            bizorderFieldMapper.delete(
                    KtQueryWrapper(BizorderField())
                            .eq(BizorderField::tenantId, userInfoHolder.get().tenantId)
                            .eq(BizorderField::bizorderSchemaId, id)
            )
            //发送消息通知更新
            rabbitmqService.sendByFanoutExchange(
                    "bizorderSchema.change",
                    Json.encodeToString(ListSerializer(Long.serializer()), mutableListOf(id)),
                    mutableMapOf("event" to "delete")
            )
            //发送消息通知更新索引元数据service
            val s = Json.encodeToString(Long.serializer(), userInfoHolder.get().tenantId)
            // Same tenant-id message that saveBizorderType sends.
            rabbitmqService.sendByFanoutExchange("query.index.change", s, mutableMapOf("event" to "delete"))

            return Reply.ok("成功")
        }
        //检查规则
        val checkResult = ruleService.checkReference(
                RuleQuery(
                        bizorderSchemaId = id
                ), null, "业务单类型已经创建规则"
        )
        // A left value holds the refusal message from the rule check.
        if (checkResult.isLeft) {
            return Reply.error(StatusCode.ERROR, checkResult.left)
        }
        // 业务单上绑定了销项业务规则
        if (!configService.bizorderRuleIsEmpty(mutableListOf(id)))
            // Refuses deletion while output business rules are still bound to this schema id.
            return Reply.error(StatusCode.ERROR, "业务单已经设置了销项业务规则")
        // This path does not look the schema up first, so an unknown id still deletes nothing and
        // sends both messages.
        bizorderSchemaMapper.deleteById(id)

        // delete bizorder fields
        bizorderFieldMapper.delete(
                KtQueryWrapper(BizorderField())
                        .eq(BizorderField::tenantId, userInfoHolder.get().tenantId)
                        .eq(BizorderField::bizorderSchemaId, id)
        )
        //发送消息通知更新
        rabbitmqService.sendByFanoutExchange(
                "bizorderSchema.change",
                Json.encodeToString(ListSerializer(Long.serializer()), mutableListOf(id)),
                mutableMapOf("event" to "delete")
        )
        //发送消息通知更新索引元数据service
        val s = Json.encodeToString(Long.serializer(), userInfoHolder.get().tenantId)
        rabbitmqService.sendByFanoutExchange("query.index.change", s, mutableMapOf("event" to "delete"))

        return Reply.ok("成功")
    }

    /**
     * 根据业务单类型ID、名称或编码获取业务单类型
     * @param bizorderSchemaQuery 业务单类型id,或者类型名称
     * @return 处理结果以及业务单对应的字段列表
     */
    fun getBizorderType(bizorderSchemaQuery: BizorderSchemaQuery): Reply<BizorderSchemaData?> {
        // An id takes priority. Name and code are then ignored, and the tenant is the schema row's
        // own.
        if (bizorderSchemaQuery.bizorderSchemaId != null) {
            return Reply.ok(queryBizorderType(bizorderSchemaQuery.bizorderSchemaId!!).result)
        }
        if (bizorderSchemaQuery.name.isNullOrEmpty() && bizorderSchemaQuery.code.isNullOrEmpty()) {
            return Reply.error(null, ErrorData("001", "业务单类型和名称必填其一"))
        }
        // When both are given, name is dropped so the lookup matches on code alone.
        if (!bizorderSchemaQuery.name.isNullOrEmpty() && !bizorderSchemaQuery.code.isNullOrEmpty()) {
            bizorderSchemaQuery.name = null
        }
        val ktQueryWrapper = KtQueryWrapper(BizorderSchema())
        // Defaults to the current user's tenant only when none is given. Otherwise
        // buildQueryWrapper adds the supplied tenantId.
        if (bizorderSchemaQuery.tenantId == null) {
            ktQueryWrapper.eq(BizorderSchema::tenantId, userInfoHolder.get().tenantId)
        }
        buildQueryWrapper(bizorderSchemaQuery, ktQueryWrapper)
        // A match is reloaded by id so the field rows are attached.
        val bizorderType = bizorderSchemaMapper.selectOne(ktQueryWrapper)
        if (bizorderType != null) {
            return Reply.ok(queryBizorderType(bizorderType.id!!).result)
        }
        return Reply.ok(null)
    }

    /**
     * Paged listing for the current tenant, filtered by partial name and exact id. Field rows are
     * not loaded.
     */
    fun queryBizorderTypePageList(
            bizorderSchemaQuery: BizorderSchemaQuery
    ): Reply<PagedData<BizorderSchemaData>> {
        //获取用户数据
        val userInfo = userInfoHolder.get()
        //根据分页信息构建分页查询参数
        val pair = bizorderSchemaQuery.pageInfo.getPage()
        // getPage's pair supplies the current page and the page size, and both are echoed back in
        // PagedData.
        val page = Page<BizorderSchema>(pair.first, pair.second)
        //根据前端查询条件构建查询条件
        val queryWrapper = buildQueryWrapper(bizorderSchemaQuery)
        //根据租户ID构建查询条件，只查询当前租户数据
        queryWrapper.eq(BizorderSchema::tenantId, userInfo.tenantId)
        //执行分页查询
        val pageResult = bizorderSchemaMapper.selectPage(page, queryWrapper)
        //将类型实体列表转换为类型数据对象列表
        val list = pageResult.records.map { bizorderSchemaConverter.bizorderSchemaEntityToData(it) }.toMutableList()
        //构建返回结果列表
        val pagedData = PagedData(
                list, pageResult.total.toInt(),
                pair.first.toInt(),
                pair.second.toInt(),
                null
        )
        return Reply.ok(pagedData)
    }

    /**
     * Unlike the other overload, this one starts a new wrapper, matches name with LIKE, filters by
     * id, and ignores code and tenantId.
     */
    private fun buildQueryWrapper(bizorderSchemaQuery: BizorderSchemaQuery): KtQueryWrapper<BizorderSchema> {
        val queryWrapper = KtQueryWrapper(BizorderSchema())
        // An empty name is still applied here, unlike in the exact-match overload.
        if (bizorderSchemaQuery.name != null) {
            //根据类型名称查询
            queryWrapper.like(BizorderSchema::name, bizorderSchemaQuery.name)
        }

        if (bizorderSchemaQuery.bizorderSchemaId != null) {
            //根据类型id查询
            queryWrapper.eq(BizorderSchema::id, bizorderSchemaQuery.bizorderSchemaId)
        }
        return queryWrapper
    }

    /**
     * Looks up one schema and returns its old-style metadata. A schema that is not found gives ok
     * with a null list.
     */
    fun adapterOldBizorderType(bizorderSchemaQuery: BizorderSchemaQuery): Reply<MutableList<MsBusinessObjMetadata>?> {
        val reply = this.getBizorderType(bizorderSchemaQuery)
        return when (reply.code) {
            StatusCode.OK -> Reply.ok(getMsBusinessObjMetadataBeans(reply.result))
            else -> Reply.error(null, reply.errors!!)
        }


    }

    /**
     * Converts every listed schema to the old-style object. Items stay null unless queryFieldsFlag
     * was true, because only then are fields loaded.
     */
    fun adapterOldBizorderTypeList(bizorderSchemaQuery: BizorderSchemaQuery): Reply<MutableList<MsBusinessObj>?> {
        val reply = this.queryBizorderSchemaList(bizorderSchemaQuery)
        return when (reply.code) {
            StatusCode.OK -> Reply.ok(reply.result?.map {
                // The two fixed header fields are appended only when fields is non-null.
                val list: MutableList<MsBusinessObjMetadata>? = getMsBusinessObjMetadataBeans(it)
                return@map getMsBusinessObj(it, list)
            }?.toMutableList())
            else -> Reply.error(null, reply.errors!!)
        }
    }

    /**
     * Copies schema values to the old-style object. objType takes the name because the auth filter
     * matches names against objType.
     */
    private fun getMsBusinessObj(bizorderSchemaData: BizorderSchemaData, list: MutableList<MsBusinessObjMetadata>?): MsBusinessObj {
        val msBusinessObj = MsBusinessObj()
        msBusinessObj.also {
            it.businessObjId = bizorderSchemaData.id
            it.objCode = bizorderSchemaData.code
            it.objName = bizorderSchemaData.name
            it.objDesc = bizorderSchemaData.description
            it.objType = bizorderSchemaData.name
            it.items = list
            // Schema type 2 maps to flag 1, and every other value, null included, maps to 0.
            it.objFlag = if (bizorderSchemaData.type == 2) 1 else 0
            it.channel = bizorderSchemaData.channel?.toString()
        }
        return msBusinessObj
    }

    /**
     * Builds one metadata entry per field, then appends the sales-bill-type and date entries. A
     * null schema or null fields returns null. An empty field list still returns the two fixed
     * entries.
     */
    private fun getMsBusinessObjMetadataBeans(bizorderSchemaData: BizorderSchemaData?): MutableList<MsBusinessObjMetadata>? {
        return bizorderSchemaData?.fields?.map {
            val msBusinessObjMetadata = MsBusinessObjMetadata()
            msBusinessObjMetadata.also { msBusinessObj ->
                msBusinessObj.run {
                    this.businessObjMetadataId = it.id
                    this.businessObjId = it.bizorderSchemaId
                    // Translates the field key through the header or detail mapping by group, and
                    // keeps the key itself when it has no mapping.
                    this.fieldName = when (it.fieldType!!) {
                        BizorderFieldType.HEADER -> FieldMapping.mainFiledMap[it.fieldKey] ?: it.fieldKey
                        BizorderFieldType.DETAIL -> FieldMapping.itemFiledMap[it.fieldKey] ?: it.fieldKey
                    }
                    this.bizorderFieldKey = it.fieldKey
                    this.fieldDisplayName = it.name
                    this.fieldGroup = it.fieldType!!.name
                    this.fieldGroupName = it.fieldType!!.description
                    // The group code is shifted to zero-based, so code 1 gives index 0.
                    this.fieldGroupIndex = it.fieldType!!.code.toInt() - 1
                    this.fieldRequired = if (it.required!!) 1 else 0
                    // Data types are reduced to one letter. A null or unlisted type falls back to
                    // "s".
                    this.fieldType = when (it.dataType) {
                        FieldDataType.LONG, FieldDataType.DECIMAL
                        -> "n"
                        FieldDataType.STRING,
                        FieldDataType.LONG_TEXT,
                        FieldDataType.PROMPT,
                        FieldDataType.NOT_SET
                        -> "s"
                        FieldDataType.DATETIME
                        -> "t"
                        FieldDataType.DATE
                        -> "d"
                        FieldDataType.YEARMONTH -> "m"
                        else -> "s"
                    }
                    // fieldType, required, visible, editable, predefined and queryMethod are
                    // unwrapped with !!, so a field missing any of them throws.
                    this.fieldQueryType =
                            when (it.queryMethod!!) {
                                QueryMethod.EXACT_MATCH
                                -> "eq"
                                QueryMethod.FUZZY_MATCH
                                -> "like"
                                QueryMethod.RANGE_MATCH
                                -> "range"
                                QueryMethod.ENUM_CHECKBOX
                                -> "checkbox"
                                QueryMethod.ENUM_RADIO
                                -> "radio"
                            }
                    this.fieldEnumValue = getEnum(it)
                    this.fieldLength = it.dataLength
                    this.fieldSort = it.ordinal
                    this.fieldGridRow = 0
                    this.fieldGridColumn = 0
                    this.fieldVisible = if (it.visible!!) 1 else 0
                    // Readonly is the inverse of editable.
                    this.fieldReadonly = if (it.editable!!) 0 else 1
                    this.displayType = ""
                    this.associativeUrl = ""
                    // Header fields get 0 and detail fields get 2.
                    this.virtual = when (it.fieldType!!) {
                        BizorderFieldType.HEADER -> 0
                        BizorderFieldType.DETAIL -> 2
                    }
                    this.fixed = if (it.predefined!!) 1 else 0
                    this.fixedUpdate = 1
                    this.commonUsed = 1
                    this.fieldDefaultValue = mutableListOf()
                }
            }
        }?.toMutableList()?.apply {
            // The fixed entries go after the field entries, in this order.
            this.add(buildSalesBillType(bizorderSchemaData!!))
            this.add(buildBizorderDate(bizorderSchemaData.id!!))
        }
    }

    //添加默认字段: 业务日期
    fun buildBizorderDate(bizorderSchemaId: Long): MsBusinessObjMetadata {
        // Gets a new id from idGenerator on every call, so this entry's id differs on each
        // conversion.
        val metaData = MsBusinessObjMetadata()
        metaData.also {
            it.businessObjMetadataId = idGenerator.nextId()
            it.businessObjId = bizorderSchemaId
            it.fieldName = "posDate"
            it.fieldGroup = "HEADER"
            it.fieldGroupName = "业务单"
            it.fieldLength = 50
            it.fieldType = "s"
            it.fieldDisplayName = "业务单日期"
            it.fieldQueryType = "eq"
            it.fieldGroupIndex = 0
            it.fieldEnumValue = null
            // 排序，不是节点的第几个
            it.fieldSort = 10
            // 默认值勾选
            it.fieldRequired = 0
            // 常用字段不置灰
            it.fixed = 1
            // 业务主表字段默认只读
            it.fieldVisible = 1
            it.fieldReadonly = 1
        }
        return metaData
    }

    //添加默认字段:业务单据类型
    private fun buildSalesBillType(bizorderSchemaData: BizorderSchemaData): MsBusinessObjMetadata {
        val metaData = MsBusinessObjMetadata()
        metaData.also {
            // The fixed id 0 stays the same across calls, unlike buildBizorderDate's generated id.
            it.businessObjMetadataId = 0L
            it.businessObjId = bizorderSchemaData.id
            it.fieldName = "salesbillType"
            it.fieldGroup = "HEADER"
            it.fieldGroupName = "业务单"
            it.fieldLength = 50
            it.fieldType = "s"
            it.fieldDisplayName = "业务单据类型"
            it.fieldQueryType = "eq"
            it.fieldGroupIndex = 0
            it.fieldEnumValue = null
            // 排序，不是节点的第几个
            it.fieldSort = 10
            it.fieldGridRow = 0
            it.fieldGridColumn = 0
            // 默认值勾选
            it.fieldVisible = 1
            it.fieldReadonly = 1

            it.displayType = ""
            it.associativeUrl = ""
            it.virtual = 0
            // 常用字段不置灰
            it.fixed = 1
            it.fixedUpdate = 1
            it.commonUsed = 1
            it.fieldDefaultValue = mutableListOf()
        }
        return metaData
    }

    /**
     * Reads dataOptions as a JSON object and turns each element of its candidates array into an
     * MsEnumBean. The value key fills code and value, and name fills text. Null options or no
     * candidates key gives null.
     */
    private fun getEnum(bizorderField: BizorderFieldData): MutableList<MsEnumBean>? {
        val options = bizorderField.dataOptions
        return options?.let {
            // Uses the default Json instance. Options text that is not a JSON object throws, and
            // so does a candidate that is not an object.
            Json.decodeFromString(
                    MapSerializer(
                            String.serializer(),
                            JsonElement.serializer()
                    ), it
            )
        }?.get("candidates")
                ?.jsonArray
                ?.map {
                    val msEnumBean = MsEnumBean()
                    msEnumBean.apply {
                        // jsonPrimitive.content returns the raw text, so both "1" and 1 give "1".
                        this.code = it.jsonObject["value"]?.jsonPrimitive?.content
                        this.value = it.jsonObject["value"]?.jsonPrimitive?.content
                        this.text = it.jsonObject["name"]?.jsonPrimitive?.content
                        this.fieldGroupIndex = "0"
                        this.defaultflag = 0
                        this.run {
                            // Keys listed in enumCandidates have code and value replaced by the
                            // mapped old code. A value missing from the map becomes null, and a
                            // non-numeric or out-of-byte-range value throws on toByte.
                            val filedCandidates = enumCandidates[bizorderField.fieldKey]
                            if (filedCandidates != null) {
                                this.code = filedCandidates[this.code!!.toByte()]
                                this.value = filedCandidates[this.value!!.toByte()]
                            }
                            // itemCategoryCode is not in enumCandidates, so only this branch
                            // recodes it.
                            if (bizorderField.fieldKey == "itemCategoryCode") {
                                this.code = FieldMapping.toOldItemTypeCode(this.code)
                                this.value = FieldMapping.toOldItemTypeCode(this.value)
                            }
                        }
                    }
                    msEnumBean
                }?.toMutableList()
    }

    /**
     * Copies the current tenant's schemas, with fields, to the given environment: all of them for
     * "ALL", otherwise only those whose name equals the argument. It returns each name mapped to
     * the remote reply's message or result.
     */
    fun syncBizorderSchema(bizorderSchema: String, envEnum: EnvEnum, tenantId: Long): Reply<MutableMap<String, String>> {
        val bizorderSchemaQuery = BizorderSchemaQuery()
        bizorderSchemaQuery.queryAuthFlag = false
        bizorderSchemaQuery.queryFieldsFlag = true
        val reply = queryBizorderSchemaList(bizorderSchemaQuery);
        var bizorderSchemaList: List<BizorderSchemaData> = reply.result ?: mutableListOf()
        // Name matching is exact. Duplicate names keep only the last reply in the result map.
        if ("ALL" != bizorderSchema) {
            bizorderSchemaList = bizorderSchemaList.filter { bizorderSchema == it.name }
        }
        val result = mutableMapOf<String, String>()
        val userInfo = userInfoHolder.get()
        // The schemas were already read under the holder's original tenant. This sets tenantId on
        // the holder's user object only after that read, before the remote calls.
        userInfo.tenantId = tenantId
        bizorderSchemaList.forEach {
            val postByPaas = restTemplateHelper.postByPaas(envEnum, "/api/settings/bizorder-schema/save", it,
                    object : ParameterizedTypeReference<Reply<String>>() {})
            // Prefers the remote message and falls back to the result cast to String.
            result[it.name!!] = postByPaas.message ?: postByPaas.result as String
        }
        return Reply.ok("处理成功", result = result)
    }

    /**
     * Returns every schema id of the given tenant, no matter which user is calling.
     */
    fun queryBizorderSchemaIds(tenantId : Long): Reply<MutableList<Long>> {
        val bizorderSchemaMapper = this.bizorderSchemaMapper
        // select limits the query to the id column, so the other entity properties are not filled
        // in.
        return bizorderSchemaMapper.selectList(
                KtQueryWrapper(BizorderSchema())
                        .eq(BizorderSchema::tenantId, tenantId)
                        .select(BizorderSchema::id)
        ).map { it.id!! }.toMutableList().run { Reply.ok(this) }
    }
}
