/*
 * Works out which business objects a user may filter on and lists their field metadata, and copies
 * a template field into bill business objects that lack it. queryAuthorizedBillType reads the
 * user's business extension JSON from the user center, using the token and modules of the current
 * request context. queryAuthorizedFilterList uses those object names to narrow the active objects
 * of a group, then turns each object's metadata rows into beans. updateBillConfigByTemplate adds
 * only missing metadata rows and reports its outcome as an Either.
 */
package com.calnelor.seller.config.metadata.service

import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean
import com.calnelor.seller.config.converter.BusinessObjConverter
import com.calnelor.seller.config.metadata.service.vo.BusinessExtensionAttribute
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataDaoExt
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample
import com.calnelor.seller.config.translater.MetaDataTranslater
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.model.Response
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import com.calnelor.xplatsecurity.domain.ContextHolder
import com.calnelor.xplatsecurity.domain.UserContext

import io.vavr.control.Either

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class ConfigMetaDataServiceKt (
        private val cfgBusinessObjDao: CfgBusinessObjDao,
        private val cfgBusinessObjMetadataDao: CfgBusinessObjMetadataDao,
        private val configMetaDataService: ConfigMetaDataService,
        private val userCenterController: UserCenterController,
        private val contextHolder: ContextHolder<UserContext>,
        private val userInfoHolder: UserInfoHolder<UserInfo>,
        private val cfgTemplateObjMetadataDao: CfgTemplateObjMetadataDao,
        private val cfgBusinessObjMetadataDaoExt: CfgBusinessObjMetadataDaoExt,
        private val idGenerator: IDGenerator,
        private val businessObjConverter: BusinessObjConverter
) {


    private val log: Logger = LoggerFactory.getLogger(ConfigMetaDataServiceKt::class.java)

    fun queryAuthorizedBillType(groupId: Long, userId: Long): List<String> {

        // Both values come from the current request's context holders; null is passed on when
        // either holder is empty.
        val token = contextHolder.get()?.accessToken
        val response = userCenterController.getUserByUserId(groupId, userId, token, userInfoHolder.get()?.modules)

        // Only a code equal to the OK value as a string counts; any other code, or blank JSON,
        // yields an empty list. Example: entries with objType "A", "A" and null give ["A"].
        return response.takeIf { Response.OK.intValue().toString() == it.code }?.let { result ->
            val businessExtensionJson = result.result?.businessExtensionAttribute
            log.info("queryAuthorizedBillType.businessExtensionAttribute $businessExtensionJson")
            if (!businessExtensionJson.isNullOrBlank()) {
                JsonUtils.writeJsonToListObject(businessExtensionJson, BusinessExtensionAttribute::class.java)
                        .mapNotNull { it.objType }
                        .distinct()
            } else listOf()
        }.orEmpty()
    }

    fun queryAuthorizedFilterList(userId: Long?, groupId: Long): List<MsBusinessObjMetadataBean> {
        val example = CfgBusinessObjExample()
        // Starts with the group's objects whose status is 1.
        val criteria = example.createCriteria().andGroupIdEqualTo(groupId)
                .andObjStatusEqualTo(1.toByte())
        if (userId != null) {
            try {
                // The name filter is added only when the user has a non-empty type list. An empty
                // list, or an exception that is caught and logged, leaves every active object of
                // the group in the query.
                criteria.let {
                    queryAuthorizedBillType(groupId = groupId, userId = userId)
                            .takeIf { it.isNotEmpty() }
                            ?.let { c -> it.andObjNameIn(c) }
                }
            } catch (e: Exception) {
                log.error("获取用户中心业务扩展属性处理失败 ${e.message} $e")
            }
        }
        val cfgBusinessObjEntities = cfgBusinessObjDao.selectByExample(example)
        val result = ArrayList<MsBusinessObjMetadataBean>()
        cfgBusinessObjEntities.forEach {
            val cfgBusinessObjCode = it.businessObjId
            val objName = it.objName
            val metaDataExample = CfgBusinessObjMetadataExample()
            val sCriteria = metaDataExample.createCriteria()
            sCriteria.andBusinessObjIdEqualTo(cfgBusinessObjCode)
            // Only rows with fixed 0 and field group index 0 are read for each object.
            sCriteria.andFixedEqualTo(0)
            sCriteria.andFieldGroupIndexEqualTo(0)

            val cfgBusinessObj = cfgBusinessObjMetadataDao.selectByExample(metaDataExample)

            // Extension attributes are looked up by metadata id; when the map is null, the
            // translator gets null for every row.
            val cfgBusinessObjExtAttrEntity = configMetaDataService.
                    queryMetaDataItemExtListByBusinessObjId(cfgBusinessObjCode)
            val beans = cfgBusinessObj.map { metaData ->
                        val configBusinessObjMetaExtEntity = cfgBusinessObjExtAttrEntity?.get(metaData.businessObjMetadataId)
                        MetaDataTranslater.convertFromConfigEntity(metaData, configBusinessObjMetaExtEntity)
                    }
                            .apply {
                                forEach {
                                    // Enum values are filled before the names get their prefix, so
                                    // this call sees the plain field name.
                                    configMetaDataService.fillFieldEnumValue(it, cfgBusinessObjCode)
                                    // Example: objName "order" and field "amount" become
                                    // "order#amount"; the display name gets the same prefix.
                                    it.fieldName = objName + "#" + it.fieldName
                                    it.fieldDisplayName = objName + "#" + it.fieldDisplayName
                                }

                            }

            // Beans from all objects are joined in the order the DAO returned the objects.
            result.addAll(beans)

        }

        return result
    }

    /**
     * 模板明细值变更后
     * 获取取模板明细取不一致的部分
     * 生成配置明细并插入,
     * 此处并不更新已存在的配置明细
     */
    fun updateBillConfigByTemplate(
            templateObjMetadataId: Long
    ): Either<String, Boolean>{

        val templateMetaData = cfgTemplateObjMetadataDao.selectByPrimaryKey(templateObjMetadataId)

        return templateMetaData?.let { metaData ->

            val cfgBusinessObjExample = CfgBusinessObjExample()
            val boCriteria = cfgBusinessObjExample.createCriteria()
            // Only active objects whose code is "bill" are candidates.
            boCriteria.andObjCodeEqualTo("bill").andObjStatusEqualTo(1)
            val boList = cfgBusinessObjDao.selectByExample(cfgBusinessObjExample)

            val businessObjIdList = boList.map { bo ->
                bo.businessObjId
            }
            if (businessObjIdList.isEmpty()){
                // This return leaves the whole function from inside the let, not just the lambda.
                return Either.left("不存在业务单类型规则")
            }

            val boMetadataExample = CfgBusinessObjMetadataExample()
            boMetadataExample.createCriteria().andBusinessObjIdIn(businessObjIdList)
                    .andFieldNameEqualTo(metaData.fieldName)
                    .andFieldGroupIndexEqualTo(metaData.fieldGroupIndex)
            //已经配置的BO数据
            val boMetaList = cfgBusinessObjMetadataDao.selectByExample(boMetadataExample)

            // Removes the ids that already have a row with the same field name and group index.
            // Example: bill ids [1, 2, 3] with a row for 2 leave [1, 3].
            val updateBoIdList = businessObjIdList.minus(boMetaList.map { it.businessObjId })

            // Each new row is built from the template metadata with a fresh generated id.
            val addBoMetaList = updateBoIdList.map { boId ->
                businessObjConverter.convert(metaData,
                        idGenerator.nextId(),
                        boId)
            }
            if (addBoMetaList.isEmpty()){
                // An empty list means every bill object already has this field.
                return Either.left("待更新的业务单类型规则为空")
            }
            // Right(true) only when the batch insert reports at least one inserted row.
            Either.right(cfgBusinessObjMetadataDaoExt
                    .batchInsert(addBoMetaList) > 0)
        }?:Either.left("无templateMetadata")



    }
}
