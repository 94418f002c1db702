/*
 * Adapts an older business-object metadata model to the bizorder schema model of
 * BizorderSchemaService, in both directions. The read paths build a BizorderSchemaQuery, copy the
 * caller's user context into the settings holder, and call the schema service. They then check the
 * reply code and turn the result into the old bean types through a JSON round trip. The write
 * path, addBizorderSchema, works differently: it fetches the predefined fields over HTTP from the
 * bill engine and overlays the old required, readonly and visible flags through the two name maps.
 * It then appends the header and detail ext fields and saves or updates the schema. Each service
 * call must sit between converSetttingsUserInfoHolder and clearSetttingsUserInfoHolder, and the
 * clear runs in a finally block.
 */
package com.calnelor.seller.config.services.adapter

import com.calnelor.bizorder.common.rules.NumberPolicy
import com.calnelor.bizorder.common.settings.BizorderFieldType
import com.calnelor.bizorder.common.settings.FieldDataType
import com.calnelor.bizorder.common.settings.QueryMethod
import com.calnelor.bizorder.common.toTypeEnum
import com.calnelor.bizorder.data.PagedData
import com.calnelor.bizorder.data.Reply
import com.calnelor.bizorder.data.settings.BizorderFieldData
import com.calnelor.bizorder.data.settings.BizorderSchemaData
import com.calnelor.bizorder.data.settings.BizorderSchemaQuery
import com.calnelor.bizorder.data.settings.PageInfo
import com.calnelor.bizorder.settings.common.UserInfoHolder
import com.calnelor.bizorder.settings.services.BizorderSchemaService
import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.seller.config.client.model.MsBusinessObjBean
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean
import com.calnelor.seller.config.client.model.MsEnumBean
import com.calnelor.seller.config.client.model.MsGroupTypeBean
import com.calnelor.seller.config.client.model.MsGroupTypeMetaDataDTO
import com.calnelor.seller.config.client.model.MsMataDataAddRequestWithUserInfo
import com.calnelor.seller.config.client.model.MsMataDataQueryRequest
import com.calnelor.seller.config.services.adapter.model.BizorderFieldDto
import com.calnelor.seller.config.util.DingDingUtils
import com.calnelor.xplatframework.utils.JsonUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.core.ParameterizedTypeReference
import org.springframework.http.HttpEntity
import org.springframework.http.HttpHeaders
import org.springframework.http.HttpMethod
import org.springframework.http.MediaType
import org.springframework.stereotype.Service
import org.springframework.util.Base64Utils
import org.springframework.web.client.RestTemplate
import java.nio.charset.StandardCharsets

/**
 * Apart from its injected collaborators, the service holds only the two read-only name maps, so
 * per-request user data lives in the two holders and not in fields.
 */
@Service
class AdapterService(
    val restTemplate: RestTemplate,
    val adapterConfig: AdapterConfig,
    val dingDingUtils: DingDingUtils,
    val userInfoHolder: TransmittableUserInfoHolder,
    val idGenerator: IDGenerator,
    val adapterBizorderTypeFieldHelper: AdapterBizorderTypeFieldHelper,
    val bizorderSchemaService: BizorderSchemaService,
    val settingsUserInfoHolder: UserInfoHolder)
{
    private val logger: Logger = LoggerFactory.getLogger(javaClass)
    /**
     * 新主字段到老主字段映射关系
     */
    val mainFiledMap = mapOf(
        "bizorderNumber" to "salesbillNo",
        "sellerNumber" to "sellerNo",
        "sellerName" to "sellerName",
        "sellerTaxNumber" to "sellerTaxNo",
        "sellerPhone" to "sellerTel",
        "sellerAddress" to "sellerAddress",
        "sellerBankName" to "sellerBankName",
        "sellerBankAccount" to "sellerBankAccount",
        "buyerNumber" to "purchaserNo",
        "buyerName" to "purchaserName",
        "buyerTaxNumber" to "purchaserTaxNo",
        "buyerPhone" to "purchaserTel",
        "buyerAddress" to "purchaserAddress",
        "buyerBankName" to "purchaserBankName",
        "buyerBankAccount" to "purchaserBankAccount",
        "bizorderType" to "salesbillType",
        "invoiceType" to "invoiceType",
        "pricingMethod" to "priceMethod",
        "grossAmount" to "amountWithTax",
        "netAmount" to "amountWithoutTax",
        "taxAmount" to "taxAmount",
        "invoicingMethod" to "taxInvoiceSource",
        "buyerType" to "purchaserType",
        "grossDiscount" to "discountWithTaxTotal",
        "netDiscount" to "discountWithoutTaxTotal",
        "taxDiscount" to "discountTaxAmountTotal",
        "blueInvoiceNumber" to "originInvoiceNo",
        "blueInvoiceCode" to "originInvoiceCode",
        "redLetterNumber" to "redNotification",
        "blueInvoiceDate" to "originPaperDrawDate",
        "blueInvoiceType" to "originInvoiceType",
        "processRemark" to "processRemark",
        "invoicingMethod" to "taxInvoiceSource",
        "invoiceReviewer" to "checkerName",
        "invoicePayee" to "cashierName",
        "invoiceDrawer" to "invoicerName",
        "receiverEmail" to "receiveUserEmail",
        "receiverPhone" to "receiveUserTel",
        "customSource" to "systemOrig",
        "memo" to "remark",

        "addressee" to "addressee",
        "addresseeTel" to "addresseeTel",
        "addresseeProvince" to "addresseeProvince",
        "addresseeCity" to "addresseeCity",
        "addresseeCounty" to "addresseeCounty",
        "direction" to "direction",
        "logisticRemark" to "logisticRemark",
        "ext1" to "ext1",
        "ext2" to "ext2",
        "ext3" to "ext3",
        "ext4" to "ext4",
        "ext5" to "ext5",
        "ext6" to "ext6",
        "ext7" to "ext7",
        "ext8" to "ext8",
        "ext9" to "ext9",
        "ext10" to "ext10",
        "ext11" to "ext11",
        "ext12" to "ext12",
        "ext13" to "ext13",
        "ext14" to "ext14",
        "ext15" to "ext15",
        "ext16" to "ext16",
        "ext17" to "ext17",
        "ext18" to "ext18",
        "ext19" to "ext19",
        "ext20" to "ext20",
        "ext21" to "ext21",
        "ext22" to "ext22",
        "ext23" to "ext23",
        "ext24" to "ext24",
        "ext25" to "ext25")

    /**
     * 新明细字段到老明细字段映射
     */
    val itemFiledMap = mapOf(
        "itemNumber" to "salesbillItemNo",
        "itemCode" to "itemCode",
        "itemName" to "itemName",
        "itemCategoryCode" to "itemTypeCode",
        "itemShortname" to "itemShortName",
        "itemSpecification" to "itemSpec",
        "unitPrice" to "unitPrice",
        "grossIncludedDiscount" to "innerDiscountWithTax",
        "netIncludedDiscount" to "innerDiscountWithoutTax",
        "taxIncludedDiscount" to "innerDiscountTax",
        "grossExcludedDiscount" to "outterDiscountWithTax",
        "netExcludedDiscount" to "outterDiscountWithoutTax",
        "taxExcludedDiscount" to "outterDiscountTax",
        "quantity" to "quantity",
        "unit" to "quantityUnit",
        "grossAmount" to "amountWithTax",
        "netAmount" to "amountWithoutTax",
        "taxAmount" to "taxAmount",
        "taxRate" to "taxRate",
        "taxPreferential" to "taxPre",
        "preferentialTaxPolicy" to "preCorn",
        "taxRateType" to "zeroTax",
        "deductedAmount" to "deductions",
        "taxCode" to "goodsTaxNo",
        "taxConversionCode" to "taxConvertCode",
        "invoiceType" to "invoiceType",

        "ext1" to "ext1",
        "ext2" to "ext2",
        "ext3" to "ext3",
        "ext4" to "ext4",
        "ext5" to "ext5",
        "ext6" to "ext6",
        "ext7" to "ext7",
        "ext8" to "ext8",
        "ext9" to "ext9",
        "ext10" to "ext10",
        "ext11" to "ext11",
        "ext12" to "ext12",
        "ext13" to "ext13",
        "ext14" to "ext14",
        "ext15" to "ext15",
        "ext16" to "ext16",
        "ext17" to "ext17",
        "ext18" to "ext18",
        "ext19" to "ext19",
        "ext20" to "ext20",
        "ext21" to "ext21",
        "ext22" to "ext22",
        "ext23" to "ext23",
        "ext24" to "ext24",
        "ext25" to "ext25",

        "itemCustomTag" to "specialItemType",
        "memo" to "remark"
    )

    /**
     * Lists the tenant's schemas as group-type beans with just id and name. It optionally narrows
     * by schema id on the service side and by name on the client side.
     */
    fun queryGroupObjType(msMataDataQueryRequest: MsMataDataQueryRequest): List<MsGroupTypeBean> {
        try {
            logger.info(
                "AdapterService.queryGroupObjType "
                    + "入参: " + JsonUtils.writeObjectToFastJson(msMataDataQueryRequest)
            )
            val bizorderTypeQuery = BizorderSchemaQuery()
            bizorderTypeQuery.tenantId = msMataDataQueryRequest.groupId
            // When objId is null the schema id stays unset, so the query covers every schema of
            // the tenant given as groupId.
            if (msMataDataQueryRequest.objId != null) {
                bizorderTypeQuery.bizorderSchemaId = msMataDataQueryRequest.objId!!
            }
            // Only this one page is requested. Schemas that fall beyond it are not fetched and
            // cannot appear in the result.
            val pageInfo = PageInfo(0, 100)
            bizorderTypeQuery.pageInfo = pageInfo
            // The settings service reads its user from settingsUserInfoHolder, so the context must
            // be copied in before the call.
            converSetttingsUserInfoHolder()
            val reply = bizorderSchemaService.queryBizorderTypePageList(bizorderTypeQuery)
            logger.info(
                "AdapterService.queryGroupObjType "
                    + "reply出参: " + JsonUtils.writeObjectToFastJson(reply)
            )
            // This is an unchecked cast: a null result or one of another type throws here, and the
            // finally block still clears the context.
            val data: List<BizorderSchemaData> = (reply.result as PagedData<BizorderSchemaData>).data
            // With objType "A", only schemas named exactly "A" are kept. A null or empty objType
            // keeps them all.
            val result: List<MsGroupTypeBean> = data.filter {
                msMataDataQueryRequest.objType.isNullOrEmpty() || msMataDataQueryRequest.objType.equals(it.name)
            }.map {
                val bean = MsGroupTypeBean()
                // A schema without an id throws a NullPointerException here and aborts the whole
                // list.
                bean.objId = it.id!!.toString()
                bean.objType = it.name
                bean
            }
            return result
        } finally {
            clearSetttingsUserInfoHolder();
        }
    }

    /**
     * Copies userId to id, groupId to tenantId, and orgId and userName from userInfoHolder into a
     * new settings UserInfo. It expects userInfoHolder to hold a user, because the fields are read
     * without a null check. Every caller pairs it with clearSetttingsUserInfoHolder in a finally
     * block, so the settings context does not outlive the call.
     */
    fun converSetttingsUserInfoHolder() {
        val configUserInfo = userInfoHolder.get()
        logger.info("当前环境上下文，config-UserInfoHolder : " + JsonUtils.writeObjectToFastJson(configUserInfo))
        val userInfo = com.calnelor.bizorder.settings.common.UserInfo()
        userInfo.id = configUserInfo.userId
        userInfo.tenantId = configUserInfo.groupId
        userInfo.orgId = configUserInfo.orgId
        userInfo.userName = configUserInfo.userName
        settingsUserInfoHolder.put(userInfo)
        logger.info(
            "转换后的上下文，settings-UserInfoHolder : " + JsonUtils.writeObjectToFastJson(
                userInfo
            )
        )
    }

    fun clearSetttingsUserInfoHolder() {
        settingsUserInfoHolder.clearContext()
        logger.info("清理上下文-settings-UserInfoHolder");
    }

    /**
     * Plain concatenation adds no separator, so the base URL or subUrl must supply the slash.
     */
    fun getBillEngineUrl(subUrl: String): String {
        return this.adapterConfig.bill_engine_url + subUrl;
    }

    /**
     * Looks up fields by tenant and schema id through getBizorderType. It then hands the
     * old-format beans to adapterBizorderTypeFieldHelper for final conversion.
     */
    fun queryMetaDataItemListByObjId(groupId: Long, businessObjId: Long): MutableList<MsBusinessObjMetadataBean> {
        val bizorderTypeQuery = BizorderSchemaQuery(groupId, businessObjId, null, null,
            null, null)
        val resultList = this.getBizorderType(bizorderTypeQuery)
        return this.adapterBizorderTypeFieldHelper.convertResultList(resultList);
    }

    fun queryCustomCfgBusinessObjMetadataList(
        groupId: Long,
        objCode: String?, objType: String?
    ): MutableList<MsBusinessObjMetadataBean> {
        // Only groupId and objType feed the query; every other slot is null.
        val bizorderTypeQuery = BizorderSchemaQuery(groupId, null, null, null,
            null, objType)
        val resultList = this.getBizorderType(bizorderTypeQuery)
        // 返回原系统字段格式
        return this.adapterBizorderTypeFieldHelper.convertResultList(resultList);
    }

    /**
     * Calls adapterOldBizorderType under a temporary settings context. It treats code "1" as
     * success and maps the result list onto MsBusinessObjMetadataBean.
     */
    fun getBizorderType(bizorderTypeQuery: BizorderSchemaQuery): List<MsBusinessObjMetadataBean> {
        try {
            logger.info(
                "AdapterBizorderType.getBizorderType "
                    + "入参: " + JsonUtils.writeObjectToFastJson(bizorderTypeQuery)
            )
            converSetttingsUserInfoHolder()
            val reply = bizorderSchemaService.adapterOldBizorderType(bizorderTypeQuery)
            logger.info(
                "AdapterBizorderType.getBizorderType "
                    + "reply出参: " + JsonUtils.writeObjectToFastJson(reply)
            )
            // Any code other than "1" throws with the reply message. A null message raises a
            // NullPointerException instead.
            if ("1" != reply.code.code) {
                throw IllegalStateException(reply.message!!.toString())
            }
            // A missing or empty result is not an error: it sends a markdown warning with the
            // query as JSON and returns an empty list.
            if (reply.result == null || (reply.result as Collection<*>).isEmpty()) {
                this.dingDingUtils
                    .sendMsgMarkDownWarn(
                        "",
                        "本地方法调用",
                        "业务单类型在新业务单不存在",
                        "请求参数：" + JsonUtils.writeObjectToFastJson(bizorderTypeQuery),
                        ""
                    )
                return emptyList()
            }
            // Serialising and reparsing copies the settings-side objects into the old bean type by
            // matching JSON property names, so a renamed property on either side silently drops
            // its value.
            val json = JsonUtils.writeObjectToJson(reply.result)
            logger.info("AdapterBizorderType.getBizorderType " + "json：" + json)
            return JsonUtils.writeJsonToListObject(json, MsBusinessObjMetadataBean::class.java)
        } finally {
            // 清理上下文
            clearSetttingsUserInfoHolder()
        }
    }

    /**
     * Fetches all of the tenant's schemas in the old MsBusinessObjBean shape, passing
     * queryFieldsFlag into the query. Every caller in this class passes true and then reads the
     * beans' items.
     */
    fun getBizorderTypeList(
        tenantId: Long,
        queryFieldsFlag: Boolean
    ): MutableList<MsBusinessObjBean> {
        try {
            val bizorderTypeQuery = BizorderSchemaQuery(
                tenantId, null, queryFieldsFlag
            )
            logger.info(
                "AdapterBizorderType.getBizorderTypeList "
                    + "入参: " + JsonUtils.writeObjectToFastJson(bizorderTypeQuery)
            )
            converSetttingsUserInfoHolder()
            val reply = bizorderSchemaService.adapterOldBizorderTypeList(bizorderTypeQuery)
            logger.info(
                "AdapterBizorderType.getBizorderTypeList "
                    + "reply出参: " + JsonUtils.writeObjectToFastJson(reply)
            )
            // Unlike getBizorderType, this method has no empty-result warning; whatever result
            // comes back is parsed as is.
            if ("1" != reply.code.code) {
                throw IllegalStateException(reply.message)
            }
            val json = JsonUtils.writeObjectToJson(reply.result)
            logger.info("AdapterBizorderType.getBizorderTypeList " + "json：" + json)
            return JsonUtils.writeJsonToListObject(json, MsBusinessObjBean::class.java)
        } finally {
            // 清理上下文
            clearSetttingsUserInfoHolder()
        }
    }

    /**
     * Returns the non-fixed fields of the selected types, each prefixed with its type's objName so
     * that names stay distinct across types.
     */
    fun queryAuthorizedFilterList(
        tenantId: Long,
        list: List<String>?
    ): MutableList<MsBusinessObjMetadataBean> {
        var bizorderTypeList: List<MsBusinessObjBean> = this.getBizorderTypeList(tenantId, true)
        // A null list keeps every type, while an empty list keeps none.
        if (list != null) {
            bizorderTypeList = bizorderTypeList.filter {
                list.contains(it.objType)
            }
        }
        // This maps businessObjId to objName so that each item can find its owning type's name.
        val itemMapping = bizorderTypeList.associate { it.businessObjId to it.objName }
        return bizorderTypeList
            .flatMap { it.items }
            .filter { it.fixed == 0 }
            .map {
                // With objName "Sales" and fieldName "ext3", the field becomes "Sales#ext3". The
                // beans are changed in place rather than copied, and an unknown businessObjId
                // yields the prefix "null#".
                val bizorderType = itemMapping[it.businessObjId]
                it.fieldDisplayName = bizorderType + "#" + it.fieldDisplayName
                it.fieldName = bizorderType + "#" + it.fieldName
                it
            }
            .toMutableList()
    }

    /**
     * Returns the ext fields of the type whose objName matches that have at least one enum value,
     * skipping fields with fixed other than 0.
     */
    fun queryExtEnumList(tenantId: Long, objName: String): MutableList<MsBusinessObjMetadataBean> {
        var bizorderTypeList = this.getBizorderTypeList(tenantId, true)
        return bizorderTypeList
            .filter { objName == it.objName }
            .flatMap { it.items }
            .filter { it.fixed == 0 }
            .filter { it.fieldName.startsWith("ext") && !it.fieldEnumValue.isNullOrEmpty() }
            .toMutableList()
    }

    /**
     * Builds one DTO per type, carrying its objType and only the items whose fixed is 0.
     */
    fun queryBillTemplateObj(tenantId: Long): List<MsGroupTypeMetaDataDTO> {
        val bizorderTypeList = this.getBizorderTypeList(tenantId, true)
        return bizorderTypeList.map { t ->
            val metaDataDTO = MsGroupTypeMetaDataDTO()
            metaDataDTO.objType=t.objType
            metaDataDTO.metaList = t.items.filter { it.fixed == 0 }
            metaDataDTO
        }.toList()
    }

    /**
     * Builds JSON request headers for the bill engine call. When a user is present, it adds that
     * user's fastjson form, UTF-8 encoded and then Base64 encoded, in the x-phoenix-userinfo
     * header.
     */
    private fun getJsonHttpHeaders(): HttpHeaders {
        val requestHeaders = HttpHeaders()
        requestHeaders.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE)
        requestHeaders.add(HttpHeaders.ACCEPT, MediaType.APPLICATION_JSON_VALUE)
        if (userInfoHolder.get() != null) {
            val s: String = JsonUtils.writeObjectToFastJson(userInfoHolder.get())
            requestHeaders.add("x-phoenix-userinfo", Base64Utils.encodeToString(s.toByteArray(StandardCharsets.UTF_8)));
        }
        return requestHeaders
    }

    /**
     * Converts the first DTO of the request into BizorderSchemaData and then updates or creates
     * the schema. It returns 1 on success or when there is nothing to do, and 0 after a failed
     * service reply, once a warning has been sent.
     */
    fun addBizorderSchema(msMataDataAddRequestWithUserInfo: MsMataDataAddRequestWithUserInfo): Int {
        try {
            logger.info(
                "AdapterBizorderType.addBizorderSchema "
                    + "入参: " + JsonUtils.writeObjectToFastJson(msMataDataAddRequestWithUserInfo)
            )
            val itemDTOList = msMataDataAddRequestWithUserInfo.itemDTOList
            val userInfo = msMataDataAddRequestWithUserInfo.userInfo
            // A null itemDTOList throws a NullPointerException. An empty one returns 1 without
            // calling any service.
            if (itemDTOList!!.isEmpty()) {
                return 1
            }
            // Only the first DTO is converted; any further entries in the list are ignored.
            val dto = itemDTOList.first()!!

            // This step makes the HTTP call in queryPredefinedFields, so a bill engine failure
            // throws before the schema service is reached.
            val fieldDataList = this.convertToBizorderFieldData(dto)

            val businessObjId = dto.businessObjId;
            // objName is preferred, with objType as the fallback.
            val name = dto.objName ?: dto.objType;
            // An objFlag of 1 gives type 2; any other value, null included, gives type 1.
            val type = if (dto.objFlag == 1) 2 else 1;
            // A non-empty channel must parse as a Long or this line throws a
            // NumberFormatException. A null or empty channel leaves groupId null.
            val groupId = if (dto.channel != null && dto.channel.isNotEmpty()) dto.channel.toLong() else null;

            val bizorderSchemaData = BizorderSchemaData(
                businessObjId,
                name,
                name,
                type,
                groupId,
                null,
                "",
                null,
                NumberPolicy.ALWAYS_NEW,
                null,
                fieldDataList.toMutableList(),
                userInfo.userId,
                null,
                userInfo.userId
            )
            // The settings context is set only now. The earlier HTTP fetch relies on
            // userInfoHolder through getJsonHttpHeaders instead.
            converSetttingsUserInfoHolder()
            // A positive businessObjId means the schema already exists and is updated. A null,
            // zero or negative id creates a new one.
            val reply = if ( dto.businessObjId != null && dto.businessObjId > 0) {
                val updateReply = bizorderSchemaService.updateBizorderType(bizorderSchemaData);
                logger.info("AdapterBizorderType.addBizorderSchema=>更新业务单类型reply 出参:" + updateReply);
                updateReply
            }else{
                val saveReply = bizorderSchemaService.saveBizorderType(bizorderSchemaData);
                logger.info("AdapterBizorderType.addBizorderSchema=>新增业务单类型reply 出参:" + saveReply);
                saveReply
            }
            if (reply.code.code == "1") {
                return 1;
            } else {
                this.dingDingUtils
                    .sendMsgMarkDownWarn(
                        "",
                        "本地方法调用",
                        "settings新增业务单类型失败" + reply,
                        JsonUtils.writeObjectToFastJson(bizorderSchemaData),
                        ""
                    )
                return 0;
            }
        } finally {
            // 清理上下文
            clearSetttingsUserInfoHolder()
        }
    }

    /**
     * Fetches the predefined field definitions from the bill engine path ADD_OBJ_TYPE_TEMPLATE
     * with a GET request. It converts each one into BizorderFieldData, the base list for
     * convertToBizorderFieldData.
     */
    fun queryPredefinedFields(): List<BizorderFieldData> {
        val s = adapterConfig.ADD_OBJ_TYPE_TEMPLATE
        val url = getBillEngineUrl(s);
        logger.info("AdapterBizorderType.queryPredefinedFields=>查询预定义字段url:" + url);
        val exchange1 = restTemplate.exchange(
            url,
            HttpMethod.GET,
            HttpEntity<Any?>(null, getJsonHttpHeaders()),
            object : ParameterizedTypeReference<Reply<List<BizorderFieldDto>>>() {}
        )
        val reply = exchange1.body
        logger.info("AdapterBizorderType.queryPredefinedFields=>查询预定义字段响应reply:" + JsonUtils.writeObjectToFastJson(reply));

        // Both "1" and "OK" count as success here, while the schema service paths accept only "1".
        if (reply!!.code.code == "1" || reply!!.code.code == "OK") {
            return reply!!.result!!
                .map {
                    convert(it)
                }
        }
        // Any other code throws with the reply message. A null body or message raises a
        // NullPointerException instead.
        throw IllegalStateException(reply!!.message!!.toString());
    }

    /**
     * Copies a DTO field by field, turning the type codes into enums through toTypeEnum. A null
     * fieldType, fieldKey, name, queryMethod, dataType or flag throws a NullPointerException. The
     * ordinal is reset to 0 and both timestamps are left null.
     */
    private fun convert(fieldDto: BizorderFieldDto) = BizorderFieldData(
        id = fieldDto.id,
        bizorderSchemaId = fieldDto.bizorderSchemaId,
        fieldType = fieldDto.fieldType!!.toTypeEnum(),
        fieldKey = fieldDto.fieldKey!!,
        name = fieldDto.name!!,
        description = fieldDto.description,
        queryMethod = fieldDto.queryMethod!!.toTypeEnum(),
        dataType = fieldDto.dataType!!.toTypeEnum(),
        dataOptions = fieldDto.dataOptions,
        dataLength = fieldDto.dataLength,
        dataPrecision = fieldDto.dataPrecision,
        dataScale = fieldDto.dataScale,
        predefined = fieldDto.predefined!!,
        required = fieldDto.required!!,
        editable = fieldDto.editable!!,
        visible = fieldDto.visible!!,
        mergeStrategyKey = fieldDto.mergeStrategyKey,
        mergeStrategyOptions = fieldDto.mergeStrategyOptions,
        splitStrategyKey = fieldDto.splitStrategyKey,
        splitStrategyOptions = fieldDto.splitStrategyOptions,
        disjoinStrategyKey = fieldDto.disjoinStrategyKey,
        disjoinStrategyOptions = fieldDto.disjoinStrategyOptions,
        validatorKey = fieldDto.validatorKey,
        validatorOptions = fieldDto.validatorOptions,
        ordinal = 0,
        memo = fieldDto.memo,
        createdAt = null,
        modifiedAt = null,
    )

    /**
     * Maps the old query type codes to QueryMethod, so "like" gives FUZZY_MATCH and "range" gives
     * RANGE_MATCH. Null or unknown codes fall back to EXACT_MATCH.
     */
    private fun getQueryMethod(displayType: String?, fieldQueryType: String?): QueryMethod =
        when (fieldQueryType) {
            "eq" -> QueryMethod.EXACT_MATCH
            "like" -> QueryMethod.FUZZY_MATCH
            "radio" -> QueryMethod.ENUM_RADIO
            "range" -> QueryMethod.RANGE_MATCH
            "checkbox" -> QueryMethod.ENUM_CHECKBOX
            else -> QueryMethod.EXACT_MATCH
        }


    /**
     * Starts from the server's predefined fields and copies each one's required, editable and
     * visible flags from the matching old item. It then appends header ext1 to ext25 and detail
     * ext1 to ext20, using the old ext definition where one exists and a default string field
     * otherwise.
     */
    private fun convertToBizorderFieldData(it: MsBusinessObjBean): List<BizorderFieldData> {
        val map = it.items
            .groupBy { "${it.fieldName}#${it.fieldGroupIndex}#${!it.fieldName.startsWith("ext")}" }
        val fieldMapping = mainFiledMap + itemFiledMap

        var result = this.queryPredefinedFields().toMutableList()
        result.forEach {
            // A DECIMAL field takes its scale from its key, so grossAmount gets 2 and any scale
            // sent by the server is overwritten.
            if (FieldDataType.DECIMAL == it.dataType) {
                it.dataScale = getDefaultScale(it.fieldKey!!);
            }
            // 业务单字段预定义按 旧的主表还是明细表存放
            val oldFieldName = fieldMapping[it.fieldKey]
            if (oldFieldName != null) {
                // For the HEADER field sellerNumber with predefined true, the lookup key is
                // "sellerNo#0#true", matching the grouping above. Any non-HEADER type uses index
                // 1, and a non-predefined field matches only keys ending in "false".
                val key = "${oldFieldName}#${if (it.fieldType == BizorderFieldType.HEADER) 0 else 1}#${it.predefined}"
                val list = map[key]
                // When several old items share a key, only the first one's flags are used. Fields
                // without a match keep the server's flags.
                list?.let { old ->
                    val metadataBean = old[0]
                    it.required = metadataBean.fieldRequired == 1
                    it.editable = metadataBean.fieldReadonly == 0
                    it.visible = metadataBean.fieldVisible == 1
                }
            } else {
                // Unmapped fields still stay in the result, just without the old flags.
                logger.info("新业务单字段未找到老字段映射关系：${it.fieldKey}")
            }
        }
        // 新业务单增加扩展字段，按名称对应
        val extItems = it.items.filter { it.fieldName.startsWith("ext") }
        // Index 0 counts as the header, and every other index, not only 1, is treated as detail.
        val (headerExtList, detailExtList) = extItems.partition { it.fieldGroupIndex == 0 }
        // If two old items share an ext name, the last one wins.
        val headerExtMap = headerExtList.associateBy { it.fieldName }
        val detailExtMap = detailExtList.associateBy { it.fieldName }
        // 补全主表25个扩展字段
        for (index in 1..25) {
            val extFieldName = "ext$index"
            if (headerExtMap.containsKey(extFieldName)) {
                val metadataBean = headerExtMap[extFieldName]!!
                result.add(
                    this.buildExtFieldData(
                        extFieldName,
                        metadataBean,
                        index,
                        BizorderFieldType.HEADER
                    )
                )
            } else {
                result.add(buildDefaultExtFieldData(extFieldName, index, BizorderFieldType.HEADER))
            }
        }
        // 补全明细表20个扩展字段
        for (index in 1..20) {
            val extFieldName = "ext$index"
            if (detailExtMap.containsKey(extFieldName)) {
                val metadataBean = detailExtMap[extFieldName]!!
                result.add(
                    this.buildExtFieldData(
                        extFieldName,
                        metadataBean,
                        index,
                        BizorderFieldType.DETAIL
                    )
                )
            } else {
                result.add(buildDefaultExtFieldData(extFieldName, index, BizorderFieldType.DETAIL))
            }
        }

        return result
    }


    /**
     * Builds an ext field from an old definition, placed after the predefined fields with ordinal
     * 200 plus the index. Header and detail ext fields therefore share ordinals 201 to 220. The
     * caller passes only names starting with "ext", so predefined is always false and
     * getDefaultScale returns null for these names. The old field length fills both dataLength and
     * dataPrecision.
     */
    private fun buildExtFieldData(
        extFieldName: String,
        metadataBean: MsBusinessObjMetadataBean,
        index: Int,
        type: BizorderFieldType
    ) =
        BizorderFieldData(
            fieldType = type,
            fieldKey = extFieldName,
            name = metadataBean.fieldDisplayName,// 字段展示名称
            queryMethod = this.getQueryMethod(metadataBean.displayType, metadataBean.fieldQueryType),
            dataType = this.getDateType(metadataBean.fieldType, metadataBean.displayType),
            dataOptions = getExtEnums(metadataBean.fieldEnumValue),// 枚举的候选项
            dataLength = metadataBean.fieldLength,
            dataPrecision = metadataBean.fieldLength,
            dataScale = this.getDefaultScale(metadataBean.fieldName),
            predefined = !metadataBean.fieldName.startsWith("ext"),
            required = metadataBean.fieldRequired == 1,
            editable = metadataBean.fieldReadonly == 0,
            visible = metadataBean.fieldVisible == 1,
            ordinal = 200 + index
        )

    /**
     * Wraps the enum options as JSON under "candidates". Text "A" with value "1" yields
     * {"candidates":[{"name":"A","value":"1"}]}, and an empty list yields an empty candidates
     * array.
     */
    private fun getExtEnums(fieldEnumValues: List<MsEnumBean>): String {
        val list = fieldEnumValues.map {
            mapOf("name" to it.text, "value" to it.value)
        }
        val r = mapOf("candidates" to list)

        val r2 = JsonUtils.writeObjectToFastJson(r)
        return r2
    }

    /**
     * Placeholder for an ext slot with no old definition: a visible, editable, optional string of
     * length 200, named with its index.
     */
    private fun buildDefaultExtFieldData(extFieldName: String, index: Int,type: BizorderFieldType) =
        BizorderFieldData(
            fieldType = type,
            fieldKey = extFieldName,
            name = "扩展字段$index",
            queryMethod = QueryMethod.EXACT_MATCH,
            dataType = FieldDataType.STRING,
            dataOptions = null,
            dataLength = 200,
            predefined = false,
            required = false,
            editable = true,
            visible = true,
            ordinal = 200 + index
        )

    /**
     * The first substring that matches wins, and the match is case-sensitive. taxAmount gives 2,
     * unitPrice gives 15 and taxRate gives 3, while a key containing "Quantity" with a capital Q,
     * or none of these words, gives null.
     */
    private fun getDefaultScale(fieldName: String): Int? {
        val r = when {
            fieldName.contains("Amount") -> 2
            fieldName.contains("Discount") -> 2
            fieldName.contains("Price") -> 15
            fieldName.contains("quantity") ->  6
            fieldName.contains("taxRate") -> 3
            else -> null
        }
        return r
    }

    /**
     * A display type of "2", "3" or "4" forces ENUM whatever the field type is. Otherwise the
     * one-letter field type picks the data type, so "n" gives DECIMAL, and null or unknown letters
     * give STRING.
     */
    private fun getDateType(
        fieldType: String?,
        displayType: String
    ): FieldDataType =
        when (displayType) {
            "2", "3", "4" -> FieldDataType.ENUM
            else -> when (fieldType) {
                "d" -> FieldDataType.DATE
                "m" -> FieldDataType.YEARMONTH
                "n" -> FieldDataType.DECIMAL
                "s" -> FieldDataType.STRING
                "t" -> FieldDataType.DATETIME
                else -> FieldDataType.STRING
            }
        }
}
