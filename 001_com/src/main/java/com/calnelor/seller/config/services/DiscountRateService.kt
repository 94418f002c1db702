/*
 * Manages discount-rate configuration items for the caller's group: paged queries, a fallback
 * query, Excel import, soft delete and the import template entry. Queries read through the
 * extension DAO, fill a page object with count and rows, then split each item's JSON value into
 * period and rate. Import downloads the Excel file from object storage to a local path under the
 * working directory and validates each row against the tax numbers the user center returns. It
 * then groups valid rows by buyer/seller pair and submits one config-add request per group in its
 * own coroutine. Row errors and failed saves share one list, which importReasonTools exports
 * before the result is returned.
 */
package com.calnelor.seller.config.services

import arrow.core.Either
import arrow.core.filterOrOther
import arrow.core.getOrElse
import arrow.core.handleError
import com.alibaba.excel.EasyExcel
import com.alibaba.fastjson.JSON
import com.calnelor.phoenix.infrastructure.usercenter.controllers.UserCenterController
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
import com.calnelor.seller.config.repository.dao.CfgConfigDao
import com.calnelor.seller.config.repository.dao.CfgConfigItemDao
import com.calnelor.seller.config.repository.daoext.ConfigItemExtDao
import com.calnelor.seller.config.repository.model.CfgConfigExample
import com.calnelor.seller.config.repository.model.CfgConfigItemEntity
import com.calnelor.seller.config.repository.model.CfgConfigItemExample
import com.calnelor.seller.config.util.CommonTools
import com.calnelor.seller.config.util.UserTranslater
import com.calnelor.tenant.security.core.context.UserInfoHolder
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.model.Response
import java.io.File
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Component

const val importMaxLimit = 1000

/**
 * Two user holders are in play: queries and delete read the injected userInfoHolder, while
 * importDiscount reads the static tenant-security holder and then stores a converted copy in the
 * injected one.
 */
@Component
class DiscountRateService(
        val userInfoHolder: com.calnelor.xplatframework.spring.domain.UserInfoHolder<UserInfo>,
        private val cfgConfigItemDao: CfgConfigItemDao,
        private val cfgConfigDao: CfgConfigDao,
        val configItemExtDao: ConfigItemExtDao,
        val ossUtil: OssUtil,
        val configService: ConfigBizConfigService,
        val importReasonTools: ImportReasonTools,
        private val queryConfigService: QueryConfigService,
        private val userCenterController: UserCenterController
) {

    val logger: Logger = LoggerFactory.getLogger(DiscountRateService::class.java)

    /**
     * Fails early on a missing user, missing status or a status matching no StatusEnum entry, then
     * normalises paging on the request object itself; a null or non-positive page size becomes 20
     * and a null or sub-1 page index becomes 1.
     */
    fun queryDiscount(request: DiscountQueryRequest): Response<*> {
        return runBlocking {
            val currentUser = userInfoHolder.get() ?: return@runBlocking Response.failed("用户未登录")
            val currentUserGroupId = currentUser.groupId
            // A null or zero buyerTenantId falls back to the caller's group; any other value
            // scopes the query to that tenant.
            val sellerGroupId = request.buyerTenantId?.takeIf { it != 0L } ?: currentUserGroupId
            if (request.status == null) {
                return@runBlocking Response.failed("status值必传,1-有效,9-已删除")
            }
            if (StatusEnum.values().filter { it.status == request.status }.isEmpty()) {
                return@runBlocking Response.failed("未知状态值")
            }
            // The request is mutated, so queryMatchDiscount's second call reuses the normalised
            // paging.
            request.pageIndex = request.pageIndex?.takeIf { it >= 1 } ?: 1
            request.pageSize = request.pageSize?.takeIf { it > 0 } ?: 20

            logger.info("queryDiscount ${request.sellerTaxNumber}")

            val discountPageData = DiscountPageDate()
            // page data is loaded concurrently with the total count
            val job = async {
                // Offset is (pageIndex - 1) * pageSize, e.g. page 3 with size 20 skips 40 rows.
                discountPageData.data = configItemExtDao.queryCfgConfigItemModel(sellerGroupId, request.sellerTaxNumber,
                        request.buyerTaxNumber, request.status, request.configId,
                        (request.pageIndex - 1) * request.pageSize, request.pageSize)
            }

            discountPageData.total = configItemExtDao.countCfgConfigItemModel(sellerGroupId, request.sellerTaxNumber,
                    request.buyerTaxNumber, request.status, request.configId)
            discountPageData.pageIndex = request.pageIndex
            discountPageData.pageSize = request.pageSize
            // Waits for the page rows and rethrows any failure from them; data must be filled
            // before the loop below reads it.
            job.await()
            discountPageData.data.forEach {
                runCatching {
                    // itemValue is a JSON string array of [period, rate], e.g. ["30","2.5"] gives
                    // periods "30" and discountRate "2.5"; a parse failure leaves both fields
                    // untouched, and a short array yields null for the missing entry.
                    JSON.parseArray(it.itemValue, String::class.java)
                }.onSuccess { list ->
                    it.periods = list.getOrNull(0)
                    it.discountRate = list.getOrNull(1)
                }
            }
            return@runBlocking Response.ok("查询成功", discountPageData)
        }
    }

    /**
     * Runs the normal query and, only when it succeeds with a zero total, runs it again with
     * sellerTaxNumber set to an empty string.
     */
    fun queryMatchDiscount(request: DiscountQueryRequest): Response<*> {
        val ret = queryDiscount(request)
        if (ret.code == Response.Fail) {
            return ret
        }
        // A result that is not a DiscountPageDate, or has no total, counts as 0 and triggers the
        // second query.
        val total =
                (ret.result as? DiscountPageDate)?.total
                        ?: 0
        if (total > 0L) {
            return ret
        }
        request.sellerTaxNumber = ""
        return queryDiscount(request)
    }

    /**
     * Returns early unless a tenant user is present and ossKey ends in xls or xlsx, compared
     * case-insensitively, so "in/rates.XLSX" passes.
     */
    fun importDiscount(request: ImportDiscountRequest): Response<Any> = runBlocking {
        val tenantId = UserInfoHolder.get()?.tenantId
            ?: return@runBlocking Response.failed("当前用户未登录")

        request.ossKey?.run {
            if (!(this.endsWith("xls", true) || this.endsWith("xlsx", true))) {
                return@runBlocking Response.failed("未获取到ossKey或文件格式不对")
            }
        } ?: return@runBlocking Response.failed("未获取到ossKey或文件格式不对")

        // Stores a converted user so the later userInfoHolder reads and the config-add requests
        // carry the same identity.
        userInfoHolder.put(UserTranslater.convertToUserInfo(UserInfoHolder.get()))
        val userInfo: UserInfo = userInfoHolder.get() as UserInfo
        // ossKey doubles as a relative local path; keys whose canonical path leaves the working
        // directory, such as "../x.xls", are rejected before any download.
        val localFile = File(request.ossKey)
        if (!isWithinWorkingDirectory(localFile)) {
            return@runBlocking Response.failed("未获取到ossKey或文件格式不对")
        }

        val errorMessage = ArrayList<ExportErrorModel>()
        val existSet = mutableSetOf<String>()
        val taxNumber = queryBuyerTaxNumber(userInfo)

        logger.info("discountContextHolder taxNumber $taxNumber")
        // read
        val models = Either.catch {
            if (!localFile.exists()) {
                CommonTools.createFile(request.ossKey)
            }
            ossUtil.downLoadToLocalPath(request.ossKey, localFile.absolutePath)
            EasyExcel.read(localFile).head(DiscountModel::class.java).sheet().doReadSync<DiscountModel>()
        }.mapLeft {
            logger.error("importDiscount errors " + it.message)
            "文件格式错误或过大"
        }.filterOrOther({ it.isNotEmpty() }) { "折扣率规则不能为空" }
            .filterOrOther({ it.size <= 1000 }) { "导入不能超过1000条数据" }
            .handleError { localFile.delete(); return@runBlocking Response.failed("$it") }
            .getOrElse { ArrayList() }
            .also { localFile.delete() }

        val results = models.asSequence()
            // valid
            .filterIndexed { lineNumber, it ->
                collectErrorMsg(it, lineNumber, existSet, taxNumber)?.let { it1 ->
                    errorMessage.add(
                        it1
                    )
                    false
                } ?: true
            }
            // one request per buyer/seller tax number pair
            .groupBy { "${it.buyerTaxNumber ?: ""}-${it.sellerTaxNumber ?: ""}" }
            .values
            // save
            .map { records ->
                async {
                    // Exceptions map to their message and non-OK responses to the response
                    // message, both as Left values collected below.
                    Either.catch { configService.addCfgConfig(convertToConfigAddRequest(records, userInfo), *arrayOf("import")) }
                        .mapLeft { it.message }
                        .filterOrOther({ it.code == Response.OK }) { it.message }
                }
            }.awaitAll()

        // Save failures are appended after the row validation errors.
        results.forEach { res ->
            res.fold(
                {
                    errorMessage.add(ExportErrorModel(it))
                },
                {})
        }
        // Any collected error exports the list and returns the failed response, whether or not
        // some groups were saved.
        if (errorMessage.isNotEmpty()) {
            logger.info("errorMessage before: {}, after:{}", userInfoHolder.get(), userInfo)
            importReasonTools.exportErrorMsg(userInfo, errorMessage)
            Response.failed("导入部分成功")
        } else {
            Response.ok("导入成功")
        }
    }

    /**
     * Only a response with code "1" counts; any other code or a thrown error yields an empty list,
     * which then fails every row with a non-blank buyer tax number.
     */
    private fun queryBuyerTaxNumber(userInfo: UserInfo): List<String> {
        val data = try {
            val userCenterResponse = userCenterController.getUserByUserId(userInfo.groupId, userInfo.userId, null, null).takeIf {
                it.code == "1"
            }
            userCenterResponse?.result
        } catch (t: Throwable) {
            null
        }
        return data?.currentOrgs?.mapNotNull { it.taxNum } ?: arrayListOf()
    }


    /**
     * Checks run in order and the first failure is returned; period must parse as an integer above
     * 0, and rate must lie in 0..100 inclusive with at most two decimals, so "12.345" fails on
     * scale while "100" passes.
     */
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

    /**
     * Rows arrive grouped by buyer/seller pair, so the first row's tax numbers stand for the whole
     * group.
     */
    private fun convertToConfigAddRequest(discountModels: List<DiscountModel>, userInfo: UserInfo): MsConfigAddRequestWithUserInfo {
        val configAddRequestWithUserInfo = MsConfigAddRequestWithUserInfo().apply {
            this.userInfo = UserTranslater.userInfoTran2CommonUserInfo(userInfo)
        }
        configAddRequestWithUserInfo.itemDTOList = arrayListOf(MsConfigBean().apply {
            configType = ConfigTypeEnum.DISCOUNT_RATE_CONFIG_TYPE.configType
            purchaserTaxNo = discountModels[0].buyerTaxNumber
            sellerTaxNo = discountModels[0].sellerTaxNumber
            // Item names are the row positions "0", "1", ... and each value list is [period,
            // rate], the order queryDiscount parses back.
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

    /**
     * An empty id list succeeds without touching the database, and more than 1000 ids are refused;
     * ids outside the caller's configs are left alone while the response still reports success.
     */
    fun deleteDiscount(request: ConfigItemDeleteRequest): Response<Any> {
        val currentUser = userInfoHolder.get() ?: return Response.failed("当前用户未登录")
        if (request.configItemIds.isNullOrEmpty()) {
            return Response.ok("删除成功")
        } else if (request.configItemIds.size > 1000) {
            return Response.failed("一次删除不能超过1000条数据")
        }
        try {
            // only items of configs the caller's group holds as purchaser, as queryDiscount reads them
            val groupConfigIds = cfgConfigDao.selectByExample(CfgConfigExample().apply {
                createCriteria().andPurchaserGroupIdEqualTo(currentUser.groupId)
            }).map { it.configId }
            if (groupConfigIds.isEmpty()) {
                return Response.ok("删除成功")
            }
            val criteriaExample = CfgConfigItemExample().apply {
                createCriteria().andConfigItemIdIn(request.configItemIds).andConfigIdIn(groupConfigIds)
            }
            // The selective update writes only non-null fields, so only status changes, marking
            // items deleted rather than removing rows.
            cfgConfigItemDao.updateByExampleSelective(CfgConfigItemEntity().apply {
                status = StatusEnum.DELETE.status
            }, criteriaExample)
        } catch (t: Throwable) {
            logger.error("deleteDiscount errors ${t.message}")
            return Response.failed("删除失败")
        }

        return Response.ok("删除成功")
    }

    /**
     * Builds the storage key from the display name, giving "template/seller/import/折扣率导入模板.xls";
     * no storage call is made here.
     */
    fun importTemplate(): Response<*> {
        val template = ImportTemplate().apply {
            fileDisplayName = "折扣率导入模板.xls"
            key = "template/seller/import/${fileDisplayName}"
        }
        return Response.ok("删除成功", mutableListOf(template))
    }

    /**
     * Canonical paths resolve ".." segments and symlinks before the prefix test against the
     * process working directory.
     */
    private fun isWithinWorkingDirectory(file: File): Boolean {
        val base = File("").canonicalFile.toPath()
        return file.canonicalFile.toPath().startsWith(base)
    }
}
