/*
 * Handles seller-side red-letter work for pre-invoices. It reads red data for an issued invoice,
 * checks and submits single or batch red notification applications through the red notification
 * proxy, and reports the outcome of a submitted task. Each apply method writes operation rows
 * under an ID from idGenerator and returns that ID in an AsyncModel. queryApplyRedLetterResult
 * later reads rows by that ID to decide whether the task is done and to count successes and
 * failures. Batch check and batch apply both run pre-invoices through
 * preInvoiceLegalApplyRedLetter, which compares them with the first pre-invoice, keeps only those
 * still free to apply, and caps the set at 200.
 */
package com.calnelor.seller.invoice.service.invoice.impl

import com.calnelor.phoenix.bill.client.model.BillRevertRequest
import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.seller.enums.InvoiceHCFlag
import com.calnelor.seller.enums.InvoiceStatus
import com.calnelor.seller.invoice.client.CrcRedBillClient
import com.calnelor.seller.invoice.client.model.ApplyRedLetterData
import com.calnelor.seller.invoice.client.model.ApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterCheckData
import com.calnelor.seller.invoice.client.model.BatchApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.PreInvoiceRedFlagEnum
import com.calnelor.seller.invoice.client.model.PreInvoiceRequest
import com.calnelor.seller.invoice.client.model.RedLetterData
import com.calnelor.seller.invoice.client.model.RedNotificationMainVO
import com.calnelor.seller.invoice.client.model.RequestField
import com.calnelor.seller.invoice.config.RevertCoordinationProperties
import com.calnelor.seller.invoice.constant.UserInfoHelper
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum
import com.calnelor.seller.invoice.constant.enums.InvoiceType
import com.calnelor.seller.invoice.constant.enums.OperationType
import com.calnelor.seller.invoice.constant.enums.RequestLogStatus
import com.calnelor.seller.invoice.constant.enums.TableEnum
import com.calnelor.seller.invoice.constant.enums.UserRole
import com.calnelor.seller.invoice.constant.enums.redNotification.CooperationFlag
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyStatus
import com.calnelor.seller.invoice.constant.enums.redNotification.RedNotificationApplyingStatus
import com.calnelor.seller.invoice.converters.InvoiceMapper
import com.calnelor.seller.invoice.converters.PreInvoiceConverter
import com.calnelor.seller.invoice.converters.RedNoRestBeanMapper
import com.calnelor.seller.invoice.helper.adapter.InvoiceRedFlushAdapter
import com.calnelor.seller.invoice.helper.handler.SearchSortHandler
import com.calnelor.seller.invoice.helper.manager.OperationLogManager
import com.calnelor.seller.invoice.helper.manager.PreInvoiceManager
import com.calnelor.seller.invoice.models.redNotificationModel.RestRedNotificationUpdateRequest
import com.calnelor.seller.invoice.repository.daoext.InvSellerPreInvoiceDaoExt
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceItemEntity
import com.calnelor.seller.invoice.service.esquery.impl.EsQueryService
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRedInfoService
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceRelationDataService
import com.calnelor.seller.invoice.service.preinvoice.SellerPreInvoiceServiceKt
import com.calnelor.seller.invoice.service.red.RedNotificationProxyService
import com.calnelor.xplatframework.apimodel.AsyncModel
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder

import io.geewit.web.utils.JsonUtils
import io.vavr.Tuple
import io.vavr.Tuple2
import io.vavr.Tuple3
import io.vavr.control.Either

import java.math.BigDecimal
import kotlin.math.min

import org.apache.commons.lang3.StringUtils
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

/**
 * Tenant scope in each method is the current user's groupId from userInfoHolder, and userId is the
 * acting user. Several methods substitute 0L when no user is held, so downstream calls then
 * receive zero ids rather than null.
 */
@Service
open class SellerPreInvoiceServiceImplKt(
        private val userInfoHelper: UserInfoHelper,
        private val invoiceMapper: InvoiceMapper,
        private val redNotificationProxyService: RedNotificationProxyService,
        private val operationLogManager: OperationLogManager,
        private val preInvoiceRedInfoService: PreInvoiceRedInfoService,
        private val userInfoHolder: UserInfoHolder<UserInfo>,
        private val redNoRestBeanMapper: RedNoRestBeanMapper,
        private val idGenerator: IDGenerator,
        private val searchSortUtils: SearchSortHandler,
        private val preInvoiceManager: PreInvoiceManager,
        private val sellerPreInvoiceService: SellerPreInvoiceService,
        private val invSellerPreInvoiceDaoExt: InvSellerPreInvoiceDaoExt,
        private val esQueryService: EsQueryService,
        private val preInvoiceMapper: PreInvoiceConverter,
        private val invoiceRedFlushAdapter: InvoiceRedFlushAdapter,
        private val crcRedBillClient: CrcRedBillClient,
        private val revertCoordinationProperties: RevertCoordinationProperties,
        private val preInvoiceRelationDataService: PreInvoiceRelationDataService,
        private val sellerInvoiceDataService: SellerInvoiceDataService,
        private val sellerInvoiceOperationDataService: SellerInvoiceOperationDataService
) : SellerPreInvoiceServiceKt {
    private val log = LoggerFactory.getLogger(SellerPreInvoiceServiceImplKt::class.java)

    /**
     * Looks up the issued invoice by number and code within the caller's group and maps it to
     * RedLetterData. Special invoice types are then enriched with the red notification tax number,
     * when the proxy reports one.
     */
    override fun getRedLetterData(invoiceNo: String?, invoiceCode: String?): Either<ErrorCodeEnum, RedLetterData> {
        val queryResult = sellerInvoiceDataService.queryOneByCondition({
            it.andInvoiceNoEqualTo(invoiceNo).andInvoiceCodeEqualTo(invoiceCode)
        }, userInfoHolder.get()?.groupId)
        return if (queryResult != null) {
            val ece = when {
                // Status is tested before the red flag, so an invoice that is both not NORMAL and
                // already flushed reports SALEIV0005, not SALEIV0003.
                queryResult.status != InvoiceStatus.NORMAL.value() -> ErrorCodeEnum.SALEIV0005
                queryResult.redFlag != InvoiceHCFlag.NORMAL.value() -> ErrorCodeEnum.SALEIV0003
                else -> null
            }
            if (ece != null) {
                return Either.left(ece)
            }
            val redLetterData = invoiceMapper.convertToRedData(queryResult)
            // A failing proxy lookup is only logged here. The mapped data is still returned, just
            // without redNotificationNo being overwritten.
            try {
                // Only SPECIAL and SPECIAL_ELECTRONIC invoices trigger the proxy lookup; other
                // types return the mapper's output unchanged.
                if ((InvoiceType.SPECIAL.value() == queryResult.invoiceType) || (InvoiceType.SPECIAL_ELECTRONIC.value() == queryResult.invoiceType)) {
                    val redNotificationPage = redNotificationProxyService.getRedNotificationByInvoiceInfo(invoiceCode, invoiceNo)
                    if (redNotificationPage?.code == "1") {
                        val result = redNotificationPage.result
                        // Only the first returned record is read. A missing or blank applyTaxNo
                        // leaves redNotificationNo as the mapper set it.
                        val applyTaxNo = result?.redNotificationMainVOS?.firstOrNull()?.applyTaxNo
                        if (!applyTaxNo.isNullOrBlank()) {
                            redLetterData.redNotificationNo = applyTaxNo
                        }
                    }
                }
            } catch (e: Exception) {
                log.error("getRedLetterData.getRedNotificationByInvoiceInfo exception: ${e.message}, $e")
            }
            Either.right(redLetterData)
        } else {
            // No matching invoice still yields a right value holding null, so callers must handle
            // a null payload rather than an error code.
            Either.right(null)
        }
    }

    /**
     * 判断发票信息红字信息是否存在
     * */
    private fun redInfoExistCheck(vo: RedNotificationMainVO, request: ApplyRedLetterRequest, userId: Long, tenantId: Long): Tuple3<ErrorCodeEnum, String, String>? {
        // Maps the found record's applying state to a blocking error. APPLIED gives SALEIV0012
        // with its tax number, APPLYING gives SALEIV0013, and a waiting record not owned by the
        // seller role gives SALEIV0023. Any other state gives SALEIV0014. Only a seller-owned
        // waiting record passes.
        val pair = when (vo.applyingStatus) {
            RedNotificationApplyingStatus.APPLIED.value -> Pair(ErrorCodeEnum.SALEIV0012, vo.applyTaxNo)
            RedNotificationApplyingStatus.APPLYING.value -> Pair(ErrorCodeEnum.SALEIV0013, null)
            RedNotificationApplyingStatus.WAIT_TO_APPLY.value -> {
                if (vo.userRole != UserRole.SELLER.value()) {
                    Pair(ErrorCodeEnum.SALEIV0023, null)
                } else {
                    null
                }
            }
            else -> Pair(ErrorCodeEnum.SALEIV0014, null)
        }
        if (pair != null) {
            // The returned tuple is (error code, message, tax number). Only the APPLIED branch
            // fills the third slot, with the existing applyTaxNo.
            return Tuple.of(pair.first, null, pair.second)
        } else {
            // A passing waiting record with any of its four invoice fields blank is patched from
            // the request's origin fields. If all four are present, nothing is sent and null is
            // returned.
            if (StringUtils.isAnyBlank(vo.invoiceNo, vo.invoiceCode, vo.originInvoiceType, vo.paperDrawDate)) {
                //仅更新发票信息
                val redRequest = RestRedNotificationUpdateRequest()
                redRequest.invoiceNo = request.originInvoiceNo
                redRequest.invoiceCode = request.originInvoiceCode
                redRequest.paperDrawDate = request.originPaperDrawDate
                redRequest.originInvoiceType = request.originInvoiceType
                redRequest.updateUserId = userId
                val response1 = redNotificationProxyService.updateRedNotification(tenantId, vo.id, redRequest)
                // The update counts as done only when the proxy answers code "1". Otherwise the
                // proxy message travels back in the second slot.
                if ("1" != response1.code) {
                    return Tuple.of(ErrorCodeEnum.SALEIV0015, response1.message, null)
                }
            }
        }
        return null
    }

    /**
     * Resolves one red notification record id and then submits it for application. Lookup order
     * is: an existing usable record for the origin invoice, then one linked to the pre-invoice id,
     * then a newly created waiting record. One PROCESSING row is recorded per serial number the
     * proxy returns.
     */
    override fun applyRedLetterForSeller(request: ApplyRedLetterRequest, redPreInfo: Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>>): Either<Tuple3<ErrorCodeEnum, String, String>, AsyncModel> {
        val invoiceNo = request.originInvoiceNo
        val invoiceCode = request.originInvoiceCode
        // All four origin fields are required. Any blank one fails with SYSTEM0001 before the
        // proxy is called.
        if (StringUtils.isAnyBlank(invoiceNo, invoiceCode, request.originInvoiceType, request.originPaperDrawDate)) {
            return Either.left(Tuple.of(ErrorCodeEnum.SYSTEM0001, null, null))
        }
        // Pre-invoices flagged ORIGINAL_FROM_HC_RED_NO are refused outright with SALEIV0027.
        if (redPreInfo._1().redFlag == PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0027, null, null))
        }
        val response = redNotificationProxyService.getRedNotificationByInvoiceInfo(invoiceCode, invoiceNo)
        if ("1" != response.code) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0006, null, null))
        }
        val tenantId = userInfoHolder.get()?.groupId ?: 0L
        val userId = userInfoHolder.get()?.userId ?: 0L
        // Picks the first record that is not deleted and is not an applied record that was
        // rejected or revoked. The return inside the nested let exits the whole method, so any
        // redInfoExistCheck error becomes this method's left result.
        var redNoId = response.result?.let {
            //查找发票未删除且未失效的红字信息
            it.redNotificationMainVOS?.firstOrNull { t ->
                t.isDelete == 0 && !(t.applyingStatus == RedNotificationApplyingStatus.APPLIED.value && (t.applyStatus == RedNotificationApplyStatus.NOT_APPROVED.value() || t.applyStatus == RedNotificationApplyStatus.REVOKED.value()))
            }?.let { existRedInfo ->
                redInfoExistCheck(existRedInfo, request, userId, tenantId)?.let {
                    return Either.left(it)
                }
                existRedInfo.id
            }
        }
        // Reached when the invoice lookup had no result or no usable record. The same selection
        // and checks then run against records found by pre-invoice id.
        if (redNoId == null) {
            //根据预制发票ID查询红字信息
            val queryResponse = redNotificationProxyService.getRedNotificationByPreInvoiceIds(mutableListOf(request.preInvoiceId), tenantId)
            if ("1" != queryResponse.code) {
                return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0006, null, null))
            }
            redNoId = queryResponse.result?.let {
                //查找未删除且未失效的红字信息
                it.redNotificationMainVOS?.firstOrNull { t ->
                    t.isDelete == 0 && !(t.applyingStatus == RedNotificationApplyingStatus.APPLIED.value && (t.applyStatus == RedNotificationApplyStatus.NOT_APPROVED.value() || t.applyStatus == RedNotificationApplyStatus.REVOKED.value()))
                }?.let { existRedInfo ->
                    redInfoExistCheck(existRedInfo, request, userId, tenantId)?.let {
                        return Either.left(it)
                    }
                    existRedInfo.id
                }
            }
            if (redNoId == null) {
                //新增一条待申请记录
                val addResponse = preInvoiceRedInfoService.buildWaitToApplyRedNoMainVO(redPreInfo._1(), "AR", CooperationFlag.NOT_COOPERATION, request)
                redNoId = addResponse._2() ?: return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0016, addResponse._1(), null))
            }
        }
        // The application always covers exactly one record id here.
        val applyRequest = redNoRestBeanMapper.convert(request, mutableListOf(redNoId), userId, true)
        log.info("发票红字信息申请body:{}", JsonUtils.toJson(applyRequest))
        val applyResponse = redNotificationProxyService.redNotificationApply(tenantId, applyRequest)
        if ("1" != applyResponse.code) {
            log.info("红字信息申请失败:{}", applyResponse.message)
            // A rejected application returns a left with a null error code. Only the proxy message
            // identifies the failure.
            return Either.left(Tuple.of(null, applyResponse.message, null))
        }
        // One task id groups every operation row written for this call.
        val taskId = idGenerator.nextId()
        applyResponse.result?.serialNos?.apply {
            for (serialNoId in this) {
                // A serial number that is not numeric is stored as null. If the response has no
                // serialNos, no rows are written, so a later poll on this taskId would find none.
                sellerInvoiceOperationDataService.insertRedApplyOperation(taskId, serialNoId.toLongOrNull(), redNoId,
                        JsonUtils.toJson(applyRequest), RequestLogStatus.PROCESSING.value, tenantId, OperationType.APPLY_RED_LETTER, userId)
            }
        }
        // The task id is returned as a string alongside fixed maxCount and interval values.
        return Either.right(AsyncModel().apply {
            this.taskId = taskId.toString()
            maxCount = 100
            interval = 1000
        })
    }

    /**
     * Computes progress for a task id from its operation rows and the red records they point to.
     * isDone 0 means still running; isDone 1 comes with a success and failure summary.
     */
    override fun queryApplyRedLetterResult(taskId: String): Either<Tuple2<ErrorCodeEnum, String>, ApplyRedLetterData> {
        log.info("queryApplyRedLetterResult,taskId:$taskId")
        // taskId must be numeric; toLong throws NumberFormatException otherwise.
        val queryByTaskId = operationLogManager.queryByTaskId(taskId.toLong())
        if (queryByTaskId.isEmpty()) return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0008, taskId))
        // While any row is still PROCESSING the task counts as unfinished, whatever the other rows
        // say.
        if (queryByTaskId.any { it.processStatus == RequestLogStatus.PROCESSING.value }) {
            return Either.right(ApplyRedLetterData().apply { isDone = 0 })
        }
        // Rows whose businessId is 0 are left out of the record lookup. They still count in
        // queryByTaskId.size, so they end up in failNum.
        val redIdList = queryByTaskId.map { it.businessId }.filter { it != 0L }
        // Every row having a zero businessId means every row failed, so the task reports done with
        // all rows counted as failures.
        if (redIdList.isEmpty()) {
            return Either.right(ApplyRedLetterData().apply {
                isDone = 1
                message = "红字信息编号申请失败${queryByTaskId.size}条。失败原因请前往红字信息表管理模块查看"
                redNotificationNo = ""
            })
        }

        val queryResult = redNotificationProxyService.getRedNotificationByIds(redIdList)
        if ("1" != queryResult.code) {
            log.info("查询红字申请信息失败:{}", queryResult.message)
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0009, queryResult.message))
        }
        var successNum = 0
        queryResult.result?.redNotificationMainVOS?.let {
            for (redNotificationMainVO in it) {
                // One APPLYING record makes the whole task unfinished. An APPLIED record adds a
                // success, a WAIT_TO_APPLY record is neither counted nor an error, and any other
                // state aborts with SALEIV0011.
                val ece = when (redNotificationMainVO.applyingStatus) {
                    RedNotificationApplyingStatus.APPLYING.value -> {
                        return Either.right(ApplyRedLetterData().apply { isDone = 0 })
                    }
                    RedNotificationApplyingStatus.APPLIED.value -> { successNum++;null }
                    RedNotificationApplyingStatus.WAIT_TO_APPLY.value ->{ null }
                    else -> ErrorCodeEnum.SALEIV0011
                }
                if (ece != null) { return Either.left(Tuple.of(ece, null)) }
            }
        }
        // Failures are rows minus successes. For example, 5 rows with 3 applied records give 3
        // successes and 2 failures, which selects the mixed message.
        val failNum = queryByTaskId.size - successNum
        return Either.right(ApplyRedLetterData().apply {
            isDone = 1
            message = when {
                successNum > 0 && failNum == 0 -> "红字信息编号申请成功${successNum}条"
                successNum > 0 && failNum > 0 -> "红字信息编号申请成功${successNum}条，申请失败${failNum}条。失败原因请前往红字信息表管理模块查看"
                else -> "红字信息编号申请失败${failNum}条。失败原因请前往红字信息表管理模块查看"
            }
            // Only the first record's tax number is reported. It falls back to an empty string
            // when there is none.
            redNotificationNo = queryResult.result?.redNotificationMainVOS?.firstOrNull()?.applyTaxNo ?: ""
        })
    }

    /**
     * 销方批量申请预制发票红字信息校验
     */
    override fun batchApplyRedLetterForSellerCheck(request: PreInvoiceRequest): Either<Tuple2<ErrorCodeEnum, String>, BatchApplyRedLetterCheckData> {
        // Builds the candidate pre-invoice list in one of two ways, then returns the shared
        // legality check result. With all-select it runs a search with the excludes removed;
        // otherwise it loads the included ids.
        request.tableEnum = TableEnum.PRE_INV_TABLE.value
        val preInvoiceEntityList = if (SellerPreInvoiceService.isAllSelect(request.isAllSelect)) {
            //一、查询待红字确认的列表
            val searchRequest = sellerPreInvoiceService.getPreInvoiceQueryCondition(request, UserRole.SELLER)
            val onceApplyNum = 200 //一次性可申请张数
            val excludes = request.excludes ?: mutableListOf()
            searchRequest.pageIndex = 1
            searchRequest.pageSize = onceApplyNum + excludes.size // 多查排除的条数，排除后仍可取满
            //拼上只查询未申请的数据
            searchRequest.searchGroup = searchRequest.searchGroup.map {
                it.add(RequestField().apply {
                    this.fieldName = "redNotificationNo"
                    this.fieldQueryType = "eq"
                    this.value = mutableListOf("")
                    this.filedType = "s"
                    this.virtual = "0"
                })
                it
            }
            val searchModel = esQueryService.processQueryCondition(searchRequest, true)
            // Results are sorted by createTime using the request's sort setting.
            searchModel.sort = searchSortUtils.buildSearchSort("createTime", 1, request.condition?.sort)
            //去掉排除的预制发票
            esQueryService.queryPreInvoiceFromEs(searchModel).list.filter { it.id !in excludes }.let {
                preInvoiceMapper.convert(it)
            }
        } else {
            // Without all-select only the explicitly included ids are loaded, ordered by the
            // request's sort.
            val preInvoiceIds = request.includes
            preInvoiceManager.getSellerPreInvoiceByIds(preInvoiceIds, searchSortUtils.buildOrderByClause(request.condition?.sort))
        }
        return preInvoiceLegalApplyRedLetter(preInvoiceEntityList)
    }

    /**
     * 根据预制发票ID查询原始业务单号
     * @param preInvoiceId
     */
    private fun queryBizOrderNoByPreInvoiceId(preInvoiceId: Long, sellerGroupIdList: List<Long>): String {
        // Only the first entry of sellerGroupIdList is used as the group scope. Duplicate original
        // bill numbers are collapsed and the rest joined with commas, e.g. "A,B".
        return preInvoiceRelationDataService.queryOriginalRelationByPreInvoiceId(preInvoiceId, sellerGroupIdList[0])
                .map { it.originalSalesbillNo }
                .distinct().joinToString(",")
    }

    /**
     * 销方批量申请预制发票红字信息
     */
    override fun batchApplyRedLetterForSeller(request: BatchApplyRedLetterRequest): Either<Tuple2<ErrorCodeEnum, String>, AsyncModel> {
        // Ids that do not parse as numbers are dropped without an error.
        val preInvoiceIds = request.preInvoiceIds.mapNotNull { it.toLongOrNull() }
        val preInvoiceEntityList = preInvoiceManager.getSellerPreInvoiceByIds(preInvoiceIds, null)
        // The same legality check as the check endpoint is re-run on submit. Only its left side is
        // used; the full loaded list, not the capped check result, feeds the rest of this method.
        val check = preInvoiceLegalApplyRedLetter(preInvoiceEntityList)
        if (check.isLeft) return Either.left(check.left)
        val sellerGroupIdList = userInfoHelper.sellerGroupIdList
        val invoiceTupleList = preInvoiceEntityList.map { Tuple.of(it.originInvoiceNo, it.originInvoiceCode) }
        val tenantId = userInfoHolder.get()?.groupId
        val userId = userInfoHolder.get()?.userId
        val redMainVoList = sellerPreInvoiceService.getRedLetterByInvoiceNoList(invoiceTupleList.map { it._1() }, sellerGroupIdList, tenantId)
        // The returned triple is used as follows. Entries in the first slot become failure rows.
        // The second slot holds the red record ids to apply, and an empty second slot fails with
        // SALEIV0016. The third slot holds (pre-invoice id, red notification number) pairs that
        // are written back.
        val redIdResponse = preInvoiceRedInfoService.getRedNoApplyId(redMainVoList, preInvoiceEntityList, userId, tenantId)
        if (redIdResponse.isLeft) return Either.left(redIdResponse.left)
        val redIdList = redIdResponse.get()
        if (redIdList._2().isEmpty()) return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0016, null))
        val applyRequest = redNoRestBeanMapper.convert(request, redIdList._2(), userInfoHolder.get().userId, true)
        log.info("batchApplyRedLetterForSeller发票红字信息申请body:{}", JsonUtils.toJson(applyRequest))
        val applyResponse = redNotificationProxyService.redNotificationApply(tenantId, applyRequest)
        if ("1" != applyResponse.code) {
            log.info("batchApplyRedLetterForSeller红字信息申请失败:{}", applyResponse.message)
            return Either.left(Tuple.of(null, applyResponse.message))
        }
        val taskId = idGenerator.nextId()
        // One PROCESSING row is written per (serial number, id) pair. The stored request body is
        // cut to its first 2000 characters.
        applyResponse.result?.serialNoIdMap?.apply {
            for ((serialNo, ids) in this) {
                for (id in ids) {
                    sellerInvoiceOperationDataService.insertRedApplyOperation(taskId, serialNo.toLongOrNull(), id.toLongOrNull(),
                            StringUtils.substring(JsonUtils.toJson(applyRequest), 0, 2000), RequestLogStatus.PROCESSING.value, tenantId, OperationType.APPLY_RED_LETTER, userId)
                }
            }
        }
        // Each failure entry gets a PROCESS_FAIL row under the same task id with zero ids.
        // queryApplyRedLetterResult therefore counts these rows as failures.
        redIdList._1().forEach {
            sellerInvoiceOperationDataService.insertRedApplyOperation(taskId, 0L, 0L,
                    it.toString(), RequestLogStatus.PROCESS_FAIL.value, tenantId, OperationType.APPLY_RED_LETTER, userId)
        }
        //更新开票预制发票表红字字段
        redIdList._3().takeIf { it.isNotEmpty() }?.run {
            // Each update entity is built fresh with only id, redNotificationNo and sellerGroupId
            // set.
            invSellerPreInvoiceDaoExt.batchUpdatePreInvoices(map {
                InvSellerPreInvoiceEntity().apply {
                    this.id = it._1()
                    this.redNotificationNo = it._2()
                    this.sellerGroupId = tenantId
                }
            })
        }
        return Either.right(AsyncModel().apply {
            this.taskId = taskId.toString()
            maxCount = 100
            interval = 1000
        })
    }

    /**
     * 预制发票合法性校验
     */
    private fun preInvoiceLegalApplyRedLetter(preInvoiceEntityList: List<InvSellerPreInvoiceEntity>): Either<Tuple2<ErrorCodeEnum, String>, BatchApplyRedLetterCheckData> {
        // An empty list fails with SALEIV0017. A null salesbillId does not match the zero test, so
        // only an explicit 0 triggers SALEIV0026.
        if (preInvoiceEntityList.isEmpty()) {
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0017, null))
        } else if (preInvoiceEntityList.any { it.salesbillId?.toLong() == 0L }) {//存在开票下发失败的
            return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0026, null))
        }
        val tenantId = userInfoHolder.get()?.groupId ?: 0L
        val sellerGroupIdList = userInfoHelper.sellerGroupIdList
        val onceApplyNum = 200 //一次性可申请张数
        //以首张预制发票为一致性校验基准
        val firstPreInvoice = preInvoiceEntityList.first()
        // The first pre-invoice's type, seller tax number and special flag are the reference
        // values that every other pre-invoice must match.
        val invoiceType = firstPreInvoice.invoiceType //发票类型
        val sellerTaxNo = firstPreInvoice.sellerTaxNo //销方税号
        val specialInvoiceFlag = firstPreInvoice.specialInvoiceFlag //部分免征
        // For each pre-invoice the checks run in the listed order and the first match returns. For
        // example, a pre-invoice with a positive amount and a different type fails with
        // SALEIV0022, not SALEIV0018.
        for (preInvoice in preInvoiceEntityList) {
            when {
                // Any positive amount with tax, amount without tax or tax amount is refused. Only
                // zero or negative amounts pass.
                preInvoice.amountWithTax > BigDecimal.ZERO || preInvoice.amountWithoutTax > BigDecimal.ZERO || preInvoice.taxAmount > BigDecimal.ZERO -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0022, null))
                invoiceType != preInvoice.invoiceType -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0018, null))
                // Only SPECIAL and SPECIAL_ELECTRONIC types may apply. Because of the comparison
                // above, mixed types fail earlier with SALEIV0018.
                InvoiceType.SPECIAL.value() != preInvoice.invoiceType && InvoiceType.SPECIAL_ELECTRONIC.value() != preInvoice.invoiceType -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0021, null))
                sellerTaxNo != preInvoice.sellerTaxNo -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0019, null))
                // A blank origin field fails with SALEIV0020. The message holds the offending
                // pre-invoice's original bill numbers.
                StringUtils.isAnyBlank(preInvoice.originInvoiceNo, preInvoice.originInvoiceCode, preInvoice.originInvoiceType, preInvoice.originPaperDrawDate) -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0020, queryBizOrderNoByPreInvoiceId(preInvoice.id, sellerGroupIdList)))
                specialInvoiceFlag != preInvoice.specialInvoiceFlag -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0025, null))
                PreInvoiceRedFlagEnum.ORIGINAL_FROM_HC_RED_NO.value() == preInvoice.redFlag -> return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0027, null))
            }
        }
        // Only pre-invoices without a red notification number are considered. If there are none,
        // or none survive the red record filter below, the check fails with SALEIV0012.
        val resultList = (preInvoiceEntityList
                .filter { it.redNotificationNo.isNullOrBlank() } // 待申请清单
                .map { it.originInvoiceNo }
                .takeIf { it.isNotEmpty() } ?: return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0012, null)))
                .run {
                    //查询待申请清单的发票红字信息
                    sellerPreInvoiceService.getRedLetterByInvoiceNoList(this, sellerGroupIdList, tenantId)
                }.run {
                    //保留无红字信息、待申请或申请后未通过/已撤销的预制发票
                    val redLetterMap = this.associateBy{Tuple.of(it.invoiceNo, it.invoiceCode)}
                    // A pre-invoice with a blank red notification number is kept when its origin
                    // (invoice number, invoice code) has no red record, a waiting record, or an
                    // applied record that was rejected or revoked.
                    val resultList = preInvoiceEntityList.filter { it.redNotificationNo.isNullOrBlank() }.filter{
                        // Red records are matched on (invoice number, invoice code). When the
                        // lookup returns several records for one key, associateBy keeps the last.
                        val existRedLetter = redLetterMap[Tuple.of(it.originInvoiceNo, it.originInvoiceCode)]
                        existRedLetter == null ||
                                existRedLetter.applyingStatus == RedNotificationApplyingStatus.WAIT_TO_APPLY.value ||
                                (existRedLetter.applyingStatus == RedNotificationApplyingStatus.APPLIED.value &&
                                        (existRedLetter.applyStatus == RedNotificationApplyStatus.NOT_APPROVED.value() || existRedLetter.applyStatus == RedNotificationApplyStatus.REVOKED.value())
                                        )
                    }
                    if (resultList.isEmpty()) return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0012, null))
                    resultList
                }
        //销方蓝票反向请求协同对应的校验
        val revertCoordinationMap = revertCoordinationProperties.revertCoordinationMap
        // The coordination settings are looked up by the first pre-invoice's sellerGroupId only. A
        // missing or empty entry skips this check.
        val revertCoordination = revertCoordinationMap[firstPreInvoice.sellerGroupId]
        if (revertCoordination != null && revertCoordination.isNotEmpty()) {
            val billType = revertCoordination[revertCoordinationProperties.billType]
            // The check applies only when the first pre-invoice's salesbillType equals the
            // configured bill type.
            if (firstPreInvoice.salesbillType == billType) {
                val preIdList = preInvoiceEntityList.map { it.id }
                // Original bill ids are gathered for every loaded pre-invoice, not only those kept
                // in resultList.
                val originSalesbillIdList1 = preInvoiceRelationDataService.selectPreOriginalFieldsByExample(
                        { it.andPreInvoiceIdIn(preIdList) },
                        tenantId, listOf("original_salesbill_id"), { it.originalSalesbillId })

                val request = BillRevertRequest()
                request.billIds = originSalesbillIdList1
                val billIsRevert = crcRedBillClient.billIsRevertRedBill(request)
                log.info("查询是否反向协同结果:{}", JsonUtils.toJson(billIsRevert))
                // Only a response code of 1 with at least one flagged bill blocks, giving
                // SALEIV0024. Any other code lets the check pass.
                if (billIsRevert.code != null && billIsRevert.code == 1) {
                    if (billIsRevert.billList.filter { it.flag }.isNotEmpty()) {
                        return Either.left(Tuple.of(ErrorCodeEnum.SALEIV0024, null))
                    }
                }
            }
        }
        //取前onceApplyNum条满足的数据返回id
        val preInvoiceEntityListResult = resultList.subList(0, min(onceApplyNum, resultList.size))
        // Totals cover only the first 200 kept pre-invoices. For example, 350 eligible
        // pre-invoices yield 200 ids and sums over those 200.
        var totalAmountWithTax = BigDecimal.ZERO
        var totalAmountWithoutTax = BigDecimal.ZERO
        var totalTaxAmount = BigDecimal.ZERO
        val preInvoiceIds = mutableListOf<String>()
        for (item in preInvoiceEntityListResult) {
            totalAmountWithTax = totalAmountWithTax.add(item.amountWithTax)
            totalAmountWithoutTax = totalAmountWithoutTax.add(item.amountWithoutTax)
            totalTaxAmount = totalTaxAmount.add(item.taxAmount)
            preInvoiceIds.add(item.id.toString())
        }
        return Either.right(BatchApplyRedLetterCheckData().apply {
            this.preInvoiceIds = preInvoiceIds;
            this.totalAmountWithTax = totalAmountWithTax
            this.totalAmountWithoutTax = totalAmountWithoutTax
            this.totalTaxAmount = totalTaxAmount
            // total always equals the number of returned ids.
            this.total = preInvoiceIds.size
            this.sellerTaxNo = sellerTaxNo
            this.invoiceType = invoiceType
            this.specialInvoiceFlag = specialInvoiceFlag
        })
    }

    /**
     * Delegates to the red flush adapter with the given notification number. A non-null
     * hcInvoiceType then replaces the generated pre-invoice's invoice type. The tuple returned is
     * the adapter's own, with its first element changed in place.
     */
    override fun generateRedPreInvoice(invoice: InvSellerInvoiceEntity, redNotificationNo: String?, releaseType: Int?, hcInvoiceType: String?): Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> {
        val redPreInvoice = invoiceRedFlushAdapter.generateRedPreInvoice(invoice, redNotificationNo)
        if (hcInvoiceType != null) {
            log.info("发票红冲发票类型发生转换，发票类型：${hcInvoiceType}")
            redPreInvoice._1.invoiceType = hcInvoiceType
        }
        log.info("直连蓝票红冲临时预制发票 ${JsonUtils.toJson(redPreInvoice._1)} 预制发票明细 ${JsonUtils.toJson(redPreInvoice._2)}")
        return redPreInvoice
    }

    /**
     * The body matches generateRedPreInvoice, with redLetterNumber passed where that method passes
     * redNotificationNo, so equal arguments give the same result.
     */
    override fun generateRedPreInvoiceByRedLetterNumber(invoice: InvSellerInvoiceEntity, redLetterNumber: String?, releaseType: Int?, hcInvoiceType: String?): Tuple2<InvSellerPreInvoiceEntity, List<InvSellerPreInvoiceItemEntity>> {
        val redPreInvoice = invoiceRedFlushAdapter.generateRedPreInvoice(invoice, redLetterNumber)
        if (hcInvoiceType != null) {
            log.info("发票红冲发票类型发生转换，发票类型：${hcInvoiceType}")
            redPreInvoice._1.invoiceType = hcInvoiceType
        }
        log.info("直连蓝票红冲临时预制发票 ${JsonUtils.toJson(redPreInvoice._1)} 预制发票明细 ${JsonUtils.toJson(redPreInvoice._2)}")
        return redPreInvoice
    }
}
