/*
 * Submits and withdraws red-letter applications for the current user, first working out which tax
 * terminal to use and then calling the red-letter cache manager. Applying registers each head on
 * its own, then sends the registered ids in one request for each application reason. Withdrawing
 * sends one request for each red-letter number. Both paths collect per-item successes and failures
 * and record them through the operation data service under a newly generated task id. They return
 * a triple of deduplicated error code/message pairs, identifiers grouped under the error code's
 * value, and the task id, which is null when nothing succeeded; a validation failure returns early
 * with one error and records nothing.
 */
package com.calnelor.seller.invoice.facade.impl

import com.calnelor.phoenix.generator.IDGenerator
import com.calnelor.seller.config.client.model.MsQueryTerminalRequest
import com.calnelor.seller.invoice.cache.LocalConfigMetadataCacheManager
import com.calnelor.seller.invoice.client.model.open.ApplyRedLetterHead
import com.calnelor.seller.invoice.client.model.open.CancelApplyRedLetterRequest
import com.calnelor.seller.invoice.client.model.open.OpenApplyRedLetterRequest
import com.calnelor.seller.invoice.constant.enums.ErrorCodeEnum
import com.calnelor.seller.invoice.constant.enums.UserRole
import com.calnelor.seller.invoice.converters.RedLetterConverter
import com.calnelor.seller.invoice.facade.RedLetterFacade
import com.calnelor.seller.invoice.infrastructure.cache.LocalRedLetterCacheManager
import com.calnelor.seller.invoice.models.RestApplyRedLetterRequest
import com.calnelor.seller.invoice.models.RestQueryRedLetterRequest
import com.calnelor.seller.invoice.models.RestWithdrawRedLetterRequest
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceOperationDataService
import com.calnelor.seller.invoice.service.terminal.TerminalService
import com.calnelor.seller.invoice.utils.addValueToMap
import com.calnelor.xplatframework.apimodel.UserInfo
import com.calnelor.xplatframework.spring.domain.UserInfoHolder
import io.geewit.web.utils.JsonUtils
import io.vavr.Tuple
import io.vavr.Tuple2
import io.vavr.Tuple3
import org.slf4j.LoggerFactory
import org.springframework.stereotype.Service

/**
 * Holds only injected collaborators and a logger, so every call works on its own local
 * collections.
 */
@Service
class RedLetterFacadeImpl(
        private val idGenerator: IDGenerator,
        private val userInfoHolder: UserInfoHolder<UserInfo>,
        private val redLetterConverter: RedLetterConverter,
        private val localRedLetterCacheManager: LocalRedLetterCacheManager,
        private val localConfigMetadataCacheManager: LocalConfigMetadataCacheManager,
        private val sellerInvoiceOperationDataService: SellerInvoiceOperationDataService,
        private val terminalService: TerminalService
) : RedLetterFacade {

    private val log = LoggerFactory.getLogger(RedLetterFacadeImpl::class.java)

    /**
     * Terminal resolution runs first. A device given without a terminal is matched among the
     * online terminals for the first head's tax number. A missing device is asked of
     * TerminalService. Either way the terminal type must then exist. Only after that is
     * applicationReason checked, so a request missing a reason can still fail with a terminal
     * error first.
     */
    override fun applyForRedLetter(
            request: OpenApplyRedLetterRequest,
            userRole: UserRole
    ): Tuple3<List<Tuple2<ErrorCodeEnum, String>>,Map<String, List<String>>, Long?> {
        var terminalUn = request.terminal.terminalUn
        var deviceUn = request.terminal.deviceUn
        if(deviceUn.isNotBlank() && terminalUn.isNullOrBlank()){
            val queryTerminalRequest = MsQueryTerminalRequest().also {
                it.setQueryOnline(true)
            }
            // Only the first head's tax number is used for the whole request: the seller's for
            // SELLER, the buyer's for any other role.
            queryTerminalRequest.taxNo = if(userRole == UserRole.SELLER)request.redLetters.firstOrNull()?.sellerTaxNo else request.redLetters.firstOrNull()?.buyerTaxNo
            if(queryTerminalRequest.taxNo.isNullOrBlank()){
                return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5014, "")), emptyMap(), null)
            }
            val terminalInfoList = localConfigMetadataCacheManager.getTerminalInfoList(queryTerminalRequest)
            if(terminalInfoList.isNullOrEmpty()) {
                return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SALEIV1001, "")), emptyMap(), null)
            }
            // The first online terminal whose deviceUn equals the requested one wins; with no
            // match the call ends with SIV5009.
            terminalUn = terminalInfoList.firstOrNull{ it.deviceUn == deviceUn }?.terminalUn
                    ?: return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5009, "")), emptyMap(), null)
        }
        val userInfo = userInfoHolder.get()
        val tenantId = userInfo.groupId
        // Reached when no device was given. The terminal found here replaces both values,
        // including any terminalUn the request did supply.
        if(deviceUn.isNullOrBlank()){
            val taxNo = if (userRole == UserRole.SELLER) request.redLetters.firstOrNull()?.sellerTaxNo
            else request.redLetters.firstOrNull()?.buyerTaxNo
            val terminal = terminalService.getOnlineTerminalCode(tenantId, taxNo, request.redLetters.firstOrNull()?.originInvoiceType)
            deviceUn = terminal?.deviceUn
            terminalUn = terminal?.terminalUn
            if(deviceUn.isNullOrBlank() || terminalUn.isNullOrBlank()) {
                return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5009, "")), emptyMap(), null)
            }
        }
        val terminalType = localConfigMetadataCacheManager.getTerminalType(terminalUn, deviceUn)
                ?: return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5009, "")), emptyMap(), null)

        // One head without a reason rejects the whole batch before any head is registered.
        if (request.redLetters.any { it.applicationReason == null })
            return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SYSTEM1005, "applicationReason参数为必填项")), emptyMap(), null)

        // addSuccessMap maps applySerialNo to the business id and head map. operationFail is
        // mutable so the apply step below can append to it.
        val (addSuccessMap, operationFail) =  addRedLetter(request.redLetters, tenantId, userRole)
        // Generated even when every head fails. It still tags the recorded failures but is
        // returned only if something succeeded.
        val taskId = idGenerator.nextId()
        val operationSuccess = arrayListOf<Tuple3<Map<String, String>, Long, Long>>()
        if (addSuccessMap.isNotEmpty()) {
            // Template request; each reason group copies it with its own applyType and ids.
            val applyRequest = RestApplyRedLetterRequest(terminalUn, deviceUn, applyType = null, terminalType = terminalType, ids = emptyList(), operationUserId = userInfo.userId)
            //按申请原因分组
            val reasonGroups = request.redLetters.groupBy { it.applicationReason }
            reasonGroups.forEach { (reason, group) ->
                val successPairs = hashMapOf<Long, Map<String, String>>()
                // Heads that failed registration are absent from addSuccessMap and drop out here.
                // successPairs keeps each surviving id's head map for the result tuples.
                val businessIds = group.mapNotNull { head ->
                    val pair = addSuccessMap[head.applySerialNo]?.also {
                        successPairs[it.first] =  it.second
                    }
                    pair?.first
                }
                val restApplyRequest = applyRequest.copy(
                    applyType = reason,
                    ids = businessIds.map { it.toString() })

                log.info("applyForRedLetter request: {}", JsonUtils.toJson(restApplyRequest))
                val reply = localRedLetterCacheManager.applyForRedLetter(restApplyRequest, tenantId)
                log.info("applyForRedLetter reply: {}", JsonUtils.toJson(reply))
                //只有在返回1时才表示成功
                if (reply.code == "1") {
                    // Every id in the group gets the reply's first serial number, or 0 when there
                    // is none. For example, ids 11 and 12 with serialNos ["900"] both record 900.
                    operationSuccess += businessIds.map { id ->
                        Tuple.of(
                                successPairs[id],
                                id,
                                reply.result?.serialNos?.firstOrNull()?.toLong() ?: 0L
                        )
                    }
                } else {
                    //记录红冲申请失败发票
                    operationFail += businessIds.map { id -> Tuple.of(successPairs[id], id, reply.message) }
                }
            }
        }
        // Keeps one entry per distinct code/message pair in first-seen order. Three failures with
        // the same message yield one error, while errorDataMap still holds all three
        // applySerialNos under the code's value.
        val errorSet = LinkedHashSet<Tuple2<ErrorCodeEnum, String>>()
        // Seller requests report SIV5002 and any other role PIV5002, whether the failure came from
        // registration or from the apply call.
        val errorCodeEnum = if (userRole == UserRole.SELLER) ErrorCodeEnum.SIV5002 else ErrorCodeEnum.PIV5002
        val errorDataMap = linkedMapOf<String, MutableList<String>>()
        operationFail.forEach {
            errorSet += Tuple.of(errorCodeEnum, it._3())
            // A null applySerialNo in the head map is recorded as an empty string.
            errorDataMap.addValueToMap(errorCodeEnum.value, it._1()["applySerialNo"] ?: "")
        }
        // Successes and failures from both stages are written together under the same task id.
        sellerInvoiceOperationDataService.batchInsertRedLetterOperation(operationSuccess, operationFail, taskId, userInfo)
        return Tuple.of(errorSet.toList(), errorDataMap, if (operationSuccess.isEmpty()) null else taskId)
    }

    /**
     * Registers each head separately. The calls run on a parallel stream, but forEachOrdered hands
     * the results over one at a time in list order, so the plain map and list fill without locking
     * and keep input order. A head counts as added only when the code is "1" and the reply carries
     * an id. Otherwise it fails with id 0 and the reply message. Repeated applySerialNo values
     * keep only the last successful one.
     */
    private fun addRedLetter(redLetters: List<ApplyRedLetterHead>, tenantId: Long, userRole: UserRole)
            : Pair<Map<String, Pair<Long, Map<String, String>>>, MutableList<Tuple3<Map<String, String>, Long, String>>> {
        val addSuccessMap = linkedMapOf<String, Pair<Long, Map<String, String>>>()
        val operationFail = arrayListOf<Tuple3<Map<String, String>, Long, String>>()
        redLetters.parallelStream()
                .map {
                    val reply = localRedLetterCacheManager.addRedLetter(redLetterConverter.convert(it, userRole), tenantId)
                    log.info("addRedLetter reply: {}", JsonUtils.toJson(reply))
                    Pair(it, reply)
                }
                .forEachOrdered { (head, reply) ->
                    val headMap = convertApplyHeadToMap(head)
                    val id = reply.result?.id
                    if (reply.code == "1" && id != null) {
                        addSuccessMap[head.applySerialNo] = Pair(id, headMap)
                    } else {
                        operationFail += Tuple.of(headMap, 0L, reply.message)
                    }
                }
        return Pair(addSuccessMap, operationFail)
    }

    /**
     * The head's identifying fields, recorded per operation; its "applySerialNo" entry is read
     * back when building error data.
     */
    internal fun convertApplyHeadToMap(head: ApplyRedLetterHead) =
            mapOf("originInvoiceNo" to head.originInvoiceNo,
                    "originInvoiceCode" to head.originInvoiceCode,
                    "originInvoiceType" to head.originInvoiceType,
                    "originDateIssued" to head.originDateIssued,
                    "applySerialNo" to head.applySerialNo)

    /**
     * Withdraws submitted red-letter applications. When no terminalUn is given, it is derived from
     * the tax numbers stored on the red letters themselves and matched against the given deviceUn.
     * deviceUn itself is never looked up here.
     */
    override fun cancelApplyRedLetter(request: CancelApplyRedLetterRequest)
            : Tuple3<List<Tuple2<ErrorCodeEnum, String>>, Map<String, List<String>>, Long?> {
        val userInfo = userInfoHolder.get()
        // A null or empty list is rejected before any remote call.
        if (request.redLetterNumbers.isNullOrEmpty()) {
            return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SYSTEM1005, "redLetterNumbers为空")), mutableMapOf<String, MutableList<String>>(), null)
        }
        var terminalUn = request.terminal.terminalUn
        val deviceUn = request.terminal.deviceUn
        if(terminalUn.isNullOrBlank()){
            val reply = localRedLetterCacheManager.query(RestQueryRedLetterRequest(request.redLetterNumbers), userInfo.groupId)
            // Each record contributes its seller tax number when it was created in the seller
            // role, otherwise the purchaser's. A null reply or result gives an empty list and so
            // SIV5014.
            val taxNos = reply?.result?.redNotificationMainVOS?.map { item->
                if(UserRole.SELLER.value() == item.userRole) item.sellerTaxNo else item.purchaserTaxNo
            }?.distinct()?: arrayListOf()
            if(taxNos.isEmpty()) {
                return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5014, "")), emptyMap(), null)
            }
            val queryTerminalRequest = MsQueryTerminalRequest().also {
                it.setQueryOnline(true)
                it.setTaxNos(taxNos)
            }
            // All distinct tax numbers are queried at once; having no online terminal for any of
            // them gives SALEIV1001.
            val terminalInfoList = localConfigMetadataCacheManager.getTerminalInfoList(queryTerminalRequest)
            if(terminalInfoList.isNullOrEmpty()) {
                return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SALEIV1001, "")), emptyMap(), null)
            }
            // The assignment inside let returns Unit, which is non-null. The elvis return
            // therefore fires only when no terminal matches deviceUn or the match has no
            // terminalUn.
            terminalInfoList.firstOrNull{ it.deviceUn == deviceUn }?.terminalUn?.let { terminalUn=it }
                    ?: return Tuple.of(listOf(Tuple.of(ErrorCodeEnum.SIV5009, "")), emptyMap(), null)
        }

        // applyTaxNo stays empty; redLetterNumber is filled per item by copy.
        val restRequest = RestWithdrawRedLetterRequest(terminalUn, deviceUn, applyTaxNo = "", redLetterNumber = "", operationUserId = userInfo.userId)
        val successList = arrayListOf<Tuple2<String, Long>>()
        val failList = arrayListOf<Tuple2<String, String>>()

        // Same pattern as addRedLetter: parallel remote calls, then ordered one-at-a-time
        // collection into plain lists. A null reply counts as a failure with an empty message.
        request.redLetterNumbers.parallelStream()
                .map {
                    it to localRedLetterCacheManager.withdrawApply(restRequest.copy(redLetterNumber = it), userInfo.groupId)
                }
                .forEachOrdered { (redLetterNumber, reply) ->
                    if (reply?.code == "1") {
                        // Records the reply's first serial number, or 0 when none is returned.
                        successList += Tuple.of(redLetterNumber, reply.result?.serialNos?.firstOrNull()?.toLong() ?: 0L)
                    } else {
                        failList += Tuple.of(redLetterNumber, reply?.message ?: "")
                    }
                }

        val errorSet = LinkedHashSet<Tuple2<ErrorCodeEnum, String>>()
        // Every withdrawal failure is reported as SIV5003 regardless of role, with the failed
        // red-letter numbers as its data.
        val errorCodeEnum = ErrorCodeEnum.SIV5003
        val errorDataMap = linkedMapOf<String, MutableList<String>>()
        failList.forEach {
            errorSet += Tuple.of(errorCodeEnum, it._2())
            errorDataMap.addValueToMap(errorCodeEnum.value, it._1())
        }
        val taskId = idGenerator.nextId()
        // This call takes the failures before the successes.
        sellerInvoiceOperationDataService.batchInsertRedLetterCancelApply(failList, successList, taskId, userInfo)

        // The task id is returned only when at least one withdrawal succeeded, although failures
        // were recorded under it too.
        return Tuple.of(errorSet.toList(), errorDataMap, if (successList.isEmpty()) null else taskId)
    }

}
