package com.calnelor.seller.config.services

import arrow.core.Either
import arrow.core.filterOrOther
import arrow.core.getOrElse
import arrow.core.handleError

import com.alibaba.excel.EasyExcel
import com.calnelor.seller.config.client.model.ImportDiscountRequest
import com.calnelor.seller.config.models.DiscountModel
import com.calnelor.seller.config.models.ExportErrorModel
import com.calnelor.seller.config.util.CommonTools
import com.calnelor.seller.config.util.UserTranslater
import com.calnelor.tenant.security.core.context.UserInfoHolder
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.model.Response

import java.io.File

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

class DiscountRateService {

    fun importDiscount(request: ImportDiscountRequest): Response = runBlocking {
        val tenantId = UserInfoHolder.get()?.tenantId
            ?: return@runBlocking Response.failed("当前用户未登录")

        request.ossKey?.run {
            if (!(this.endsWith("xls", true) || this.endsWith("xlsx", true))) {
                return@runBlocking Response.failed("未获取到ossKey或文件格式不对")
            }
        } ?: return@runBlocking Response.failed("未获取到ossKey或文件格式不对")

        userInfoHolder.put(UserTranslater.convertToUserInfo(UserInfoHolder.get()))
        val userInfo: UserInfo = userInfoHolder.get() as UserInfo
        // The ossKey doubles as the local download path, so it is checked before anything is
        // created or written there.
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
            .handleError { return@runBlocking Response.failed("$it") }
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
                    // Each group is saved separately, so one failure does not stop the others. A
                    // non-OK code becomes an error carrying the response message.
                    Either.catch { configService.addCfgConfig(convertToConfigAddRequest(records, userInfo), arrayOf("import")) }
                        .mapLeft { it.message }
                        .filterOrOther({ it.code == Response.OK }) { it.message }
                }
            }.awaitAll()

        results.forEach { res ->
            res.fold(
                {
                    errorMessage.add(ExportErrorModel(it))
                },
                {})
        }
        // Any invalid row or failed group makes the whole result a failure and exports the
        // collected errors.
        if (errorMessage.isNotEmpty()) {
            logger.info("errorMessage before: {}, after:{}", userInfoHolder.get(), userInfo)
            importReasonTools.exportErrorMsg(userInfo, errorMessage)
            Response.failed("导入部分成功")
        } else {
            Response.ok("导入成功")
        }
    }

    /**
     * Rejects paths that resolve outside the current working directory. Canonical form resolves
     * ".." and symlinks, and Path.startsWith compares whole name elements, so "/app2" does not
     * count as inside "/app".
     */
    private fun isWithinWorkingDirectory(file: File): Boolean {
        val base = File("").canonicalFile.toPath()
        return file.canonicalFile.toPath().startsWith(base)
    }
}
