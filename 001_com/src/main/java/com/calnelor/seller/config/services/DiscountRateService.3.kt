package com.calnelor.seller.config.services

import com.alibaba.fastjson.JSON
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
import com.calnelor.phoenix.infrastructure.usercenter.model.UserData
import com.calnelor.phoenix.oss.OssUtil
import com.calnelor.seller.config.client.constant.ConfigTypeEnum
import com.calnelor.seller.config.client.constant.StatusEnum
import com.calnelor.seller.config.client.model.CfgConfigItemModel
import com.calnelor.seller.config.client.model.ConfigItemDeleteRequest
import com.calnelor.seller.config.client.model.DiscountQueryRequest
import com.calnelor.seller.config.client.model.ImportDiscountRequest
import com.calnelor.seller.config.client.model.MsConfigAddRequestWithUserInfo
import com.calnelor.seller.config.client.model.MsConfigBean
import com.calnelor.seller.config.client.model.MsConfigItemBean
import com.calnelor.seller.config.models.DiscountModel
import com.calnelor.seller.config.models.DiscountPageDate
import com.calnelor.seller.config.models.ExportErrorModel
import com.calnelor.seller.config.models.ImportTemplate
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity
import com.calnelor.seller.config.repository.model.CfgConfigItemExample
import com.calnelor.seller.config.util.UserTranslater
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.model.Response
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component
import java.math.BigDecimal

@Component
class DiscountRateService(
        val userInfoHolder: UserInfoHolder<UserInfo>,
        private val cfgConfigItemDao: CfgConfigItemDao,
        val configItemExtDao: ConfigItemExtDao,
        val ossUtil: OssUtil,
        val configService: ConfigBizConfigService,
        val importReasonTools: ImportReasonTools,
        private val queryConfigService: QueryConfigService,
        private val userCenterController: UserCenterController
) {

    val logger: Logger = LoggerFactory.getLogger(DiscountRateService::class.java)

    fun queryDiscount(request: DiscountQueryRequest): Response<*> {
        return runBlocking {
            val currentUser = userInfoHolder.get() ?: return@runBlocking Response.failed("用户未登录")
            val currentUserGroupId = currentUser.groupId
            val sellerGroupId = request.buyerTenantId?.takeIf { it != 0L } ?: currentUserGroupId
            if (request.status == null) {
                return@runBlocking Response.failed("status值必传,1-有效,9-已删除")
            }
            if (StatusEnum.values().filter { it.status == request.status }.isEmpty()) {
                return@runBlocking Response.failed("未知状态值")
            }
            request.pageIndex = request.pageIndex?.takeIf { it >= 1 } ?: 1
            request.pageSize = request.pageSize?.takeIf { it > 0 } ?: 20

            logger.info("queryDiscount ${request.sellerTaxNumber}")

            val discountPageData = DiscountPageDate()
            // page data is loaded concurrently with the total count
            val job = async {
                discountPageData.data = configItemExtDao.queryCfgConfigItemModel(sellerGroupId, request.sellerTaxNumber,
                        request.buyerTaxNumber, request.status, request.configId,
                        (request.pageIndex - 1) * request.pageSize, request.pageSize)
            }

            discountPageData.total = configItemExtDao.countCfgConfigItemModel(sellerGroupId, request.sellerTaxNumber,
                    request.buyerTaxNumber, request.status, request.configId)
            discountPageData.pageIndex = request.pageIndex
            discountPageData.pageSize = request.pageSize
            job.await()
            discountPageData.data.forEach {
                runCatching {
                    JSON.parseArray(it.itemValue, String::class.java)
                }.onSuccess { list ->
                    it.periods = list.getOrNull(0)
                    it.discountRate = list.getOrNull(1)
                }
            }
            return@runBlocking Response.ok("查询成功", discountPageData)
        }
    }

    fun queryMatchDiscount(request: DiscountQueryRequest): Response<*> {
        val ret = queryDiscount(request)
        if (ret.code == Response.Fail) {
            return ret
        }
        val total =
                (ret.result as? DiscountPageDate)?.total
                        ?: 0
        if (total > 0L) {
            return ret
        }
        request.sellerTaxNumber = ""
        return queryDiscount(request)
    }

    fun importDiscount(request: ImportDiscountRequest): Response<Any> {
        return runBlocking(Dispatchers.IO) {
            val userInfo = userInfoHolder.get() ?: return@runBlocking Response.failed("当前用户未登录")
            val discountModels = importReasonTools.readDiscountModels(request)
            val buyerTaxNumbers = queryBuyerTaxNumber(userInfo)
            val existSet = mutableSetOf<String>()
            val errors = discountModels.mapIndexedNotNull { index, discountModel ->
                collectErrorMsg(discountModel, index, existSet, buyerTaxNumbers)
            }
            if (errors.isNotEmpty()) {
                return@runBlocking importReasonTools.exportErrors(errors)
            }
            configService.addConfig(convertToConfigAddRequest(discountModels, userInfo))
            return@runBlocking Response.ok("导入成功")
        }
    }

    private fun queryBuyerTaxNumber(userInfo: UserInfo): List<String> {
        val data = try {
            val userCenterResponse = userCenterController.getUserByUserId(userInfo.groupId, userInfo.userId, null, null).takeIf {
                it.code == "1"
            }
            (userCenterResponse?.result as? UserData)
        } catch (t: Throwable) {
            null
        }
        return data?.currentOrgs?.mapNotNull { it.taxNum } ?: arrayListOf()
    }


    private fun collectErrorMsg(discountModel: DiscountModel, index: Int, existSet: MutableSet<String>,
                                buyerTaxNumber: List<String>): ExportErrorModel? {
        // 2. 提前付款周期校验（非空/大于0）
        discountModel.period.toIntOrNull()?.takeIf { it > 0 } ?: run {
            return ExportErrorModel("第${index + 2}行导入失败,提前付款周期为大于0的整数")
        }
        //3. 折扣率校验（0~100）
        discountModel.discountRate.toBigDecimalOrNull()?.takeIf {
            (it >= BigDecimal.ZERO && it <= BigDecimal(100)) && it.scale() <= 2
        } ?: run {
            return ExportErrorModel("第${index + 2}行导入失败,折扣率必须为大于0小于100的数字,最多支持两位小数")
        }

        //校验4. 集合内存在重复则报错
        val item = discountModel.toString()
        if (existSet.contains(item)) {
            return ExportErrorModel("第${index + 2}行导入失败,唯一性校验,购方税号+销方税号+回款周期+折扣率的组合不能重复")
        }
        existSet.add(item)

        //5. 购方税号是否存在
        discountModel.buyerTaxNumber.takeIf {
            !it.isNullOrBlank() && !buyerTaxNumber.contains(it)
        }?.let {
            return ExportErrorModel("第${index + 2}行导入失败,该用户无法查询到购方税号${it}")
        }
        return null
    }

    private fun convertToConfigAddRequest(discountModels: List<DiscountModel>, userInfo: UserInfo): MsConfigAddRequestWithUserInfo {
        val configAddRequestWithUserInfo = MsConfigAddRequestWithUserInfo().apply {
            this.userInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo)
        }
        configAddRequestWithUserInfo.itemDTOList = arrayListOf(MsConfigBean().apply {
            configType = ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.configType
            purchaserTaxNo = discountModels[0].buyerTaxNumber
            sellerTaxNo = discountModels[0].sellerTaxNumber
            itemList = discountModels.mapIndexed { index, discountModel ->
                MsConfigItemBean().apply {
                    configItemValue = mutableListOf(discountModel.period, discountModel.discountRate)
                    configItemName = index.toString()
                }
            }
            configId = queryConfigService.queryConfigId(
                    userInfo.groupId, purchaserTaxNo, sellerTaxNo)
        })
        return configAddRequestWithUserInfo
    }

    fun deleteDiscount(request: ConfigItemDeleteRequest): Response<*> {
        val currentUser = userInfoHolder.get() ?: return Response.failed("当前用户未登录")
        if (request.configItemIds.isNullOrEmpty()) {
            return Response.ok("删除成功")
        } else if (request.configItemIds.size > 1000) {
            return Response.failed("一次删除不能超过1000条数据")
        }
        try {
            val criteriaExample = CfgConfigItemExample().apply {
                createCriteria().andConfigItemIdIn(request.configItemIds)
            }
            cfgConfigItemDao.updateByExampleSelective(CfgConfigItemEntity().apply {
                status = StatusEnum.DELETE.status
            }, criteriaExample)
        } catch (t: Throwable) {
            logger.error("deleteDiscount errors ${t.message}")
            return Response.ok("删除部分成功")
        }

        return Response.ok("删除成功")
    }

    fun importTemplate(): Response<*> {
        val template = ImportTemplate().apply {
            fileDisplayName = "折扣率导入模板.xls"
            key = "template/seller/import/${fileDisplayName}"
        }
        return Response.ok("删除成功", mutableListOf(template))
    }

}
