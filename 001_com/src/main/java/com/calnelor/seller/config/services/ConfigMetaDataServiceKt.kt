/*
 * Serves business-object field metadata for filtering and enumerated "ext" fields, and copies a
 * template field into every active "bill" business object that lacks it. Both query methods first
 * ask adapterConfig whether the group uses the adapter and, if so, hand the whole request to
 * adapterService. Otherwise they read active business objects, then their metadata rows and
 * metadata extension rows, merge each pair through MetaDataTranslater and let
 * configMetaDataService fill enum values. queryAuthorizedBillType turns the user center's
 * businessExtensionAttribute JSON into object names that narrow the filter list. The template
 * update reports failure reasons as Either.left strings.
 */
package com.calnelor.seller.config.services

import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.phoenix.infrastructure.usercenter.services.UserCenterUserService
import com.calnelor.seller.config.client.model.MsBusinessObjMetadataBean
import com.calnelor.seller.config.converters.BusinessObjConverter
import com.calnelor.seller.config.converters.MetaDataTranslater
import com.calnelor.seller.config.models.BusinessExtensionAttribute
import com.calnelor.seller.config.repository.dao.CfgBusinessObjDao
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataDao
import com.calnelor.seller.config.repository.dao.CfgBusinessObjMetadataExtDao
import com.calnelor.seller.config.repository.dao.CfgTemplateObjMetadataDao
import com.calnelor.seller.config.repository.daoext.CfgBusinessObjMetadataDaoExt
import com.calnelor.seller.config.repository.model.CfgBusinessObjExample
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExample
import com.calnelor.seller.config.repository.model.CfgBusinessObjMetadataExtExample
import com.calnelor.seller.config.services.adapter.AdapterConfig
import com.calnelor.seller.config.services.adapter.AdapterService
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.model.Response
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import com.calnelor.xplatframework.utils.JsonUtils
import io.vavr.control.Either
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

@Service
class ConfigMetaDataServiceKt(
    private val cfgBusinessObjDao: CfgBusinessObjDao,
    private val cfgBusinessObjMetadataDao: CfgBusinessObjMetadataDao,
    private val configMetaDataService: ConfigMetaDataService,
    private val userInfoHolder: UserInfoHolder<UserInfo>,
    private val cfgTemplateObjMetadataDao: CfgTemplateObjMetadataDao,
    private val cfgBusinessObjMetadataDaoExt: CfgBusinessObjMetadataDaoExt,
    private val idGenerator: IDGenerator,
    private val businessObjConverter: BusinessObjConverter,
    private val cfgBusinessObjMetadataExtDao: CfgBusinessObjMetadataExtDao,
    private val adapterConfig: AdapterConfig,
    private val adapterService: AdapterService,
    private val userCenterUserService: UserCenterUserService,
    private val cfgBusinessObjDataService: CfgBusinessObjDataService
) {

  private val log = LoggerFactory.getLogger(ConfigMetaDataServiceKt::class.java)

  /**
   * Returns the distinct non-null objType values parsed from the user's businessExtensionAttribute
   * JSON, or an empty list when the response code is not OK, the result is null or the attribute
   * is blank; a null from the JSON parser throws on the !! and reaches the caller.
   */
  fun queryAuthorizedBillType(groupId: Long, userId: Long): List<String> {

    val loginAccount = userInfoHolder.get()
    // modules is passed as null when the holder has no login account.
    val response = userCenterUserService.getUserOnlyBaseDataByUserId(groupId, userId, loginAccount?.modules)
    return response.takeIf { Response.OK.toString() == it.code }
        ?.let {
          it.result?.businessExtensionAttribute
              ?.takeIf { extensionAttribute -> extensionAttribute.isNullOrBlank().not() }
              ?.let { extensionAttribute ->
                JsonUtils.writeJsonToListObject(extensionAttribute, BusinessExtensionAttribute::class.java)!!
                    .mapNotNull { businessExtensionAttribute -> businessExtensionAttribute.objType }
                    .distinct()
              }
        } ?: {
    // The lambda is invoked at once, so the elvis yields an empty list whenever any step above
    // produced null.
    emptyList<String>()
  }()
  }


  /**
   * A null userId skips authorization and lists filterable fields of every active business object
   * in the group.
   */
  fun queryAuthorizedFilterList(userId: Long?, groupId: Long): List<MsBusinessObjMetadataBean> {
    val adapterOpen = adapterConfig.isAdapterOpen(groupId)
    if (adapterOpen) {
      // On the adapter path a null userId gives a null type list, and exceptions from the user
      // center are not caught here.
      val objTypeList = userId?.let { queryAuthorizedBillType(groupId, userId) }
      return adapterService.queryAuthorizedFilterList(groupId, objTypeList)
    }

    val businessObjExample = CfgBusinessObjExample()
    val cfgBusinessObjCriteria = businessObjExample
        .createCriteria()
        .andGroupIdEqualTo(groupId)
        .andObjStatusEqualTo(1)

    // An empty type list adds no name restriction, and any failure is only logged, so both cases
    // fall back to all active objects of the group.
    userId?.let {
      try {
        //根据用户中心业务扩展属性动态筛选展示的业务单类型
        val objTypeList = queryAuthorizedBillType(groupId, userId)

        objTypeList.takeIf { typeList -> typeList.isNotEmpty() }?.let {
          cfgBusinessObjCriteria.andObjNameIn(objTypeList)
        }
      } catch (e: Exception) {
        log.error("获取用户中心业务扩展属性处理失败 ${e.message} $e")
      }
    }

    val businessObjList = cfgBusinessObjDao.selectByExample(businessObjExample)
    val resultList = mutableListOf<MsBusinessObjMetadataBean>()
    val businessObjMap = businessObjList.associateBy { it.businessObjId }
    val businessObjIdList = businessObjList.map { it.businessObjId }
    // Returning here avoids running the metadata queries with an empty IN list.
    if (businessObjIdList.isEmpty()) {
      return resultList
    }
    // Only non-fixed fields in field group 0 are offered as filters.
    val businessMetadataExample = CfgBusinessObjMetadataExample()
    businessMetadataExample
        .createCriteria()
        .andBusinessObjIdIn(businessObjIdList)
        .andFixedEqualTo(0)
        .andFieldGroupIndexEqualTo(0)

    val businessObjMetadataList = cfgBusinessObjMetadataDao.selectByExample(businessMetadataExample)

    val cfgBusinessObjMetadataExtExample = CfgBusinessObjMetadataExtExample()
    cfgBusinessObjMetadataExtExample
        .createCriteria()
        .andBusinessObjIdIn(businessObjIdList)

    val cfgBusinessObjMetadataExtEntityList = cfgBusinessObjMetadataExtDao.selectByExample(cfgBusinessObjMetadataExtExample)
    // Extension rows are grouped per object and then keyed per metadata id inside the loop, so a
    // field without an extension row passes null to the translater.
    val cfgBusinessObjMetadataExtEntityMap = cfgBusinessObjMetadataExtEntityList.groupBy { it.businessObjId }

    val businessObjMetadataMap = businessObjMetadataList.groupBy { it.businessObjId }
    businessObjMetadataMap.forEach { (businessObjId, bomEntityList) ->
      val businessObjEntity = businessObjMap[businessObjId]!!
      resultList.addAll(bomEntityList.map { bomEntity ->
        val metadataExtMap = cfgBusinessObjMetadataExtEntityMap[businessObjId]?.associateBy { it.businessObjMetadataId } ?: emptyMap()
        val bean = MetaDataTranslater.convertFromConfigEntity(bomEntity, metadataExtMap[bomEntity.businessObjMetadataId])
        configMetaDataService.fillFieldEnumValue(bean, businessObjId, mutableMapOf())
        // Prefixing with the object name keeps fields of different objects apart, e.g. objName
        // "order" and fieldName "amount" become "order#amount".
        bean.fieldName = businessObjEntity.objName + "#" + bean.fieldName
        bean.fieldDisplayName = businessObjEntity.objName + "#" + bean.fieldDisplayName
        bean
      })
    }

    return resultList
  }

  /**
   * Returns the "ext"-prefixed fields of the named active object that carry an enum value in their
   * extension row.
   */
  fun queryExtEnumList(groupId: Long, objName: String): List<MsBusinessObjMetadataBean> {
    val adapterOpen = adapterConfig.isAdapterOpen(groupId)
    if (adapterOpen) {
      return adapterService.queryExtEnumList(groupId, objName)
    }

    val businessObjList = cfgBusinessObjDataService.queryByCondition {
      it.andGroupIdEqualTo(groupId)
          .andObjStatusEqualTo(1)
          .andObjNameEqualTo(objName)
    }

    // Returns an empty list when no active object in the group has this name.
    if (businessObjList.isNullOrEmpty()) {
      return mutableListOf()
    }

    val businessObjIdList = businessObjList.map { it.businessObjId }

    // The null second argument leaves the sort unset.
    val businessObjMetadataList = cfgBusinessObjDataService.queryMetadataByConditionWithSort({
      it.andBusinessObjIdIn(businessObjIdList).andFixedEqualTo(0).andFieldGroupIndexEqualTo(0)
    }, null)
        .filter {
          it.fieldName.startsWith("ext")
        }

    val businessObjMetadataIdList = businessObjMetadataList.map { it.businessObjMetadataId }

    // Extension rows are fetched only when at least one "ext" field exists, again avoiding an
    // empty IN list.
    val cfgBusinessObjMetadataExtEntityMap =
        if (businessObjMetadataIdList.isEmpty()) emptyMap() else cfgBusinessObjDataService.queryMetadataExtByCondition {
          it.andBusinessObjMetadataIdIn(businessObjMetadataIdList)
        }.associateBy { it.businessObjMetadataId }

    val resultList = mutableListOf<MsBusinessObjMetadataBean>()

    businessObjMetadataList.filter { it.fieldName.startsWith("ext") }
        .forEach { bomEntity ->
          val metadataExtEntity = cfgBusinessObjMetadataExtEntityMap[bomEntity.businessObjMetadataId] ?: return@forEach
          if (metadataExtEntity.fieldEnumValue.isNullOrBlank()) {
            return@forEach
          }
          val bean = MetaDataTranslater.convertFromConfigEntity(bomEntity, metadataExtEntity)
          configMetaDataService.fillFieldEnumValue(bean, bomEntity.businessObjId, mutableMapOf())
          resultList.add(bean)
        }

    return resultList
  }


  /**
   * Left carries the reason when the template is missing, no active bill object exists or every
   * bill object already has the field; Right tells whether the batch insert wrote any row.
   */
  fun updateBillConfigByTemplate(templateObjMetadataId: Long): Either<String, Boolean> {
    val templateMetadata = cfgTemplateObjMetadataDao.selectByPrimaryKey(templateObjMetadataId)
        ?: return Either.left("无templateMetadata")

    // No group criterion is set, so active "bill" objects of every group are considered.
    val example = CfgBusinessObjExample()
    example
        .createCriteria()
        .andObjCodeEqualTo("bill")
        .andObjStatusEqualTo(1)

    val cfgBusinessObjEntityList = cfgBusinessObjDao.selectByExample(example)
    val businessObjIdList = cfgBusinessObjEntityList.map { it.businessObjId }
    if (businessObjIdList.isEmpty()) {
      return Either.left("不存在业务单类型规则")
    }

    // A bill object counts as having the field when it has a row with the template's fieldName and
    // fieldGroupIndex.
    val businessMetadataExample = CfgBusinessObjMetadataExample()
    businessMetadataExample
        .createCriteria()
        .andBusinessObjIdIn(businessObjIdList)
        .andFieldNameEqualTo(templateMetadata.fieldName)
        .andFieldGroupIndexEqualTo(templateMetadata.fieldGroupIndex)

    val businessObjMetadataEntityList = cfgBusinessObjMetadataDao.selectByExample(businessMetadataExample)

    val existBusinessObjIdsList = businessObjMetadataEntityList.map { it.businessObjId }
    // List subtraction drops every id that already has the field, e.g. ids [1, 2, 3] with existing
    // [2] leave [1, 3].
    val needAddBusinessObjIdList = businessObjIdList - existBusinessObjIdsList
    // Each missing object gets its own copy of the template row with a fresh id from idGenerator.
    val insertBusinessObjMetadataList = needAddBusinessObjIdList.map { businessObjId ->
      businessObjConverter.convert(templateMetadata, idGenerator.nextId(), businessObjId)
    }

    if (insertBusinessObjMetadataList.isEmpty()) {
      return Either.left("待更新的业务单类型规则为空")
    }
    return Either.right(cfgBusinessObjMetadataDaoExt.batchInsert(insertBusinessObjMetadataList) > 0)
  }
}
