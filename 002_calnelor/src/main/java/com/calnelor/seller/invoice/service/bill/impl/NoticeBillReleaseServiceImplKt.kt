/*
 * Builds and publishes RabbitMQ notices that tell the bill side an invoice is being red-flushed or
 * abandoned. queryNoticeBillReleaseKt builds one NoticeBillReleaseMsg per invoice. It draws on
 * pre-invoice records, bill item relations, a remote check for matched bills and, for red-flush
 * operations, the original blue invoices. abandonInvoiceNoticeKt derives the operation from the
 * invoice colour, builds the notice through queryNoticeBillReleaseKt and sends it with
 * sendAbandonNoticeMsg. Every send serializes only the notice's message with fastjson and puts
 * txId, operation type, seller group, operator and, when given, the void-bill delivery fields into
 * AMQP headers.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.alibaba.fastjson.JSON
import com.calnelor.phoenix.bill.client.model.ManualMatchResultRequest
import com.calnelor.seller.enums.InvoiceColor
import com.calnelor.seller.invoice.client.BillInvoiceRelationApiClient
import com.calnelor.seller.invoice.client.model.InvoiceOperation
import com.calnelor.seller.invoice.client.model.InvoiceOrigin
import com.calnelor.seller.invoice.client.model.IssueWriteBackMethodEnum
import com.calnelor.seller.invoice.client.model.NoticeBillReleaseMsg
import com.calnelor.seller.invoice.client.model.PreInvoiceReleaseType
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceEntity
import com.calnelor.seller.invoice.repository.model.InvSellerInvoiceVoidBillEntity
import com.calnelor.seller.invoice.repository.model.InvSellerPreInvoiceEntity
import com.calnelor.seller.invoice.service.bill.BillItemRelationService
import com.calnelor.seller.invoice.service.bill.NoticeBillReleaseServiceKt
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService
import com.calnelor.seller.invoice.service.preinvoice.PreInvoiceDataService
import io.geewit.web.utils.JsonUtils
import io.vavr.Tuple
import io.vavr.Tuple2
import org.apache.commons.lang3.StringUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.amqp.core.MessagePostProcessor
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.stereotype.Service

/**
 * Spring service with no mutable state of its own; T is the message type of the NoticeBillRelease
 * that the two public send methods receive already built.
 */
@Service
open class NoticeBillReleaseServiceImplKt<T>  (
        private val rabbitTemplate: RabbitTemplate,
        private val billItemRelationService: BillItemRelationService,
        private val billInvoiceRelationApiClient: BillInvoiceRelationApiClient,
        private val preInvoiceDataService: PreInvoiceDataService,
        private val sellerInvoiceDataService: SellerInvoiceDataService) : NoticeBillReleaseServiceKt<T> {

    private val log: Logger = LoggerFactory.getLogger(NoticeBillReleaseServiceImplKt::class.java)

    /**
     * Sends a red-flush notice to exchange "sellerInvoice.redflushInvoiceReleaseBillNotify" with
     * routing key "bill.red.invoice". Only the message goes into the body, so consumers must read
     * txId and operationType from the headers.
     */
    override fun noticeBillReleaseForRedFlushKt(noticeBillReleaseMsg: NoticeBillRelease<T>, voidBillEntity: InvSellerInvoiceVoidBillEntity?, operationName: String, sellerGroupId: Long, operatorId: Long) {
        // Holds the delivery fields of the void-bill record in insertion order; with a null
        // voidBillEntity it stays empty and no delivery headers are added.
        val map = LinkedHashMap<String, String>()
        if (voidBillEntity != null) {
            map["sendAddress"] = voidBillEntity.sendAddress
            map["sendCity"] = voidBillEntity.sendCity
            map["receiverName"] = voidBillEntity.receiverName
            map["receiverTel"] = voidBillEntity.receiverTel
            map["receiverUnit"] = voidBillEntity.receiverUnit
            map["postCode"] = voidBillEntity.postCode
            map["replaceUser"] = voidBillEntity.replaceUser
            map["replaceUserTel"] = voidBillEntity.replaceUserTel
            map["receiverAddress"] = voidBillEntity.receiverAddress
            map["receiverProvince"] = voidBillEntity.receiverProvince
        }
        log.info("noticeBillReleaseForRedFlush, txId = " + noticeBillReleaseMsg.txId + ", msg = " + noticeBillReleaseMsg.message + ", type = " + noticeBillReleaseMsg.operationType)
        // The post-processor runs after the body is converted and before publishing, and returns
        // the same message with headers added.
        rabbitTemplate.convertAndSend("sellerInvoice.redflushInvoiceReleaseBillNotify", "bill.red.invoice", JSON.toJSONString(noticeBillReleaseMsg.message), MessagePostProcessor { message ->
            message.messageProperties.setHeader("txId", noticeBillReleaseMsg.txId)
            message.messageProperties.setHeader("operationType", noticeBillReleaseMsg.operationType)
            message.messageProperties.setHeader("operationName", operationName)
            message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
            message.messageProperties.setHeader("operatorId", operatorId)
            // Each void-bill field becomes a header of its own next to the five fixed ones.
            map.forEach { (key, value) -> message.messageProperties.setHeader(key, value) }
            message
        })
    }

    /**
     * Unlike sendAbandonNoticeMsg this sends no operationName or delivery headers, yet it uses the
     * same exchange and routing key, so that consumer receives messages with and without them.
     */
    override fun noticeBillReleaseForAbandonKt(noticeBillReleaseMsg: NoticeBillRelease<T>, sellerGroupId: Long, operatorId: Long) {
        log.info("noticeBillReleaseForAbandon, txId = " + noticeBillReleaseMsg.txId + ", msg = " + noticeBillReleaseMsg.message + ", type = " + noticeBillReleaseMsg.operationType)
        rabbitTemplate.convertAndSend("sellerInvoice.abandonInvoiceReleaseBillNotify", "bill.abandon.invoice", JSON.toJSONString(noticeBillReleaseMsg.message), MessagePostProcessor { message ->
            message.messageProperties.setHeader("txId", noticeBillReleaseMsg.txId)
            message.messageProperties.setHeader("operationType", noticeBillReleaseMsg.operationType)
            message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
            message.messageProperties.setHeader("operatorId", operatorId)
            message
        })
    }

    /**
     * A null preInvoiceIds leaves the pre-invoice and detail maps unset; an empty list gives empty
     * maps without remote queries. Only result.message is filled here; callers set operationType
     * and txId themselves.
     */
    override fun queryNoticeBillReleaseKt(preInvoiceIds: List<Long>?, invoices: List<InvSellerInvoiceEntity>?, operationType: InvoiceOperation, preInvoiceReleaseType: PreInvoiceReleaseType, sellerGroupId: Long?): NoticeBillRelease<List<NoticeBillReleaseMsg>> {
        val result = NoticeBillRelease<List<NoticeBillReleaseMsg>>()
        val noticeBillMsgList = mutableListOf<NoticeBillReleaseMsg>()
        // Keyed by pre-invoice id; its only use is to take a seller group for the detail query
        // below.
        var preInvoiceMap: Map<Long?, InvSellerPreInvoiceEntity>? = null
        if (preInvoiceIds != null) {
            preInvoiceMap = if (preInvoiceIds.isNotEmpty()) {
                val list = preInvoiceDataService.queryByPreInvoiceIds(preInvoiceIds, sellerGroupId)
                list?.associateBy({ it.id }, { it }) ?: emptyMap()
            } else {
                emptyMap()
            }
        }
        val detailsMap = if (preInvoiceIds != null) {
            if (preInvoiceIds.isNotEmpty()) {
                // Uses the seller group of the first pre-invoice found, not the sellerGroupId
                // parameter; it is null when no pre-invoice was found.
                val sellerGroupId1 = preInvoiceMap?.values?.firstOrNull()?.sellerGroupId
                // Bill item details keyed by pre-invoice id; they are read per invoice when each
                // message is built.
                billItemRelationService.queryBillItemRelationList(preInvoiceIds, sellerGroupId1) ?: emptyMap()
            } else {
                emptyMap()
            }
        } else {
            null
        }
        // Supplied invoices take priority, and they are loaded by preInvoiceIds only when none are
        // given. Keying by preInvoiceId means two invoices with the same pre-invoice id collapse
        // into one entry, the later one, and yield one message.
        val invoiceMap: Map<Long?, InvSellerInvoiceEntity> = if (invoices != null && invoices.isNotEmpty()) {
            invoices.associateBy({ it.preInvoiceId }, { it })
        } else {
            val list = sellerInvoiceDataService.queryByCondition({ it.andPreInvoiceIdIn(preInvoiceIds) }, sellerGroupId)
            list?.associateBy({ it.preInvoiceId }, { it }) ?: emptyMap()
        }
        // original (blue) invoices of red-flush invoices, keyed by "invoiceNo-invoiceCode"
        val blueInvoiceMap = LinkedHashMap<String, InvSellerInvoiceEntity>()
        // Only the red-flush operations need their original blue invoices, to see whether those
        // were drawn out.
        if (operationType == InvoiceOperation.HC_INVOICE || operationType == InvoiceOperation.ABANDON_HC_INVOICE) {
            val originInvoiceNoCodeParams = mutableListOf<Tuple2<String?, String?>>()
            for (invoice in invoiceMap.values) {
                // An invoice is only looked up when both its origin number and origin code are
                // present.
                if (StringUtils.isNotBlank(invoice.originInvoiceNo) && StringUtils.isNotBlank(invoice.originInvoiceCode)) {
                    val tuple = Tuple.of(invoice.originInvoiceNo, invoice.originInvoiceCode)
                    originInvoiceNoCodeParams.add(tuple)
                }
            }
            if (originInvoiceNoCodeParams.isNotEmpty()) {
                // A null sellerGroupId becomes an empty group list for the lookup.
                val list = if (sellerGroupId == null) mutableListOf() else mutableListOf(sellerGroupId)
                val invoices1 = sellerInvoiceDataService.queryInvoiceByNoCodeList(originInvoiceNoCodeParams, list, { })
                if (invoices1 != null) {
                    for (invoice in invoices1) {
                        // The key joins number and code with a hyphen, e.g. number 0001 and code
                        // 0440 give "0001-0440". The lookup further down builds it in the same
                        // order from originInvoiceNo and originInvoiceCode.
                        blueInvoiceMap[invoice.invoiceNo + '-' + invoice.invoiceCode] = invoice
                    }
                }
            }
        }
        log.info("queryNoticeBillReleaseKt operationType " + operationType + " preInvoiceReleaseType " + preInvoiceReleaseType + "  invoiceMap " + JsonUtils.toJson(invoiceMap) + " blueInvoiceMap " + JsonUtils.toJson(blueInvoiceMap))
        // One message per invoice entry, whether or not a pre-invoice or details exist for its
        // key.
        for (entry in invoiceMap) {
            val key = entry.key
            val invoice = entry.value
            val msg = NoticeBillReleaseMsg()
            // Falls back to an empty list when detailsMap is null or has no entry for this
            // pre-invoice id.
            msg.detailInfoList = detailsMap?.get(key) ?: emptyList()
            msg.batchNo = invoice.batchNo
            msg.invoiceNo = invoice.invoiceNo
            msg.invoiceCode = invoice.invoiceCode
            msg.operationType = operationType
            msg.preInvoiceReleaseType = preInvoiceReleaseType
            msg.invoiceId = invoice.id
            // A null origin counts as "0". A non-numeric origin makes toInt throw, which aborts
            // the whole query.
            val invoiceOrigin = invoice.invoiceOrigin ?: "0"
            msg.invoiceOrigin = invoiceOrigin.toInt()
            msg.virtualFlag = invoice.virtualFlag
            // DIRECT is the default write-back method; the checks below may replace it.
            msg.writeBackMethod = IssueWriteBackMethodEnum.DIRECT.value()
            var isMatchedBill = false
            // A failed remote call is logged and treated as not matched, so the message falls
            // through to the draw-out checks.
            try {
                val request = ManualMatchResultRequest()
                request.invoiceIds = listOf(invoice.id)
                val response = billInvoiceRelationApiClient.queryNotUsingBillAndInvoiceRelations(request)
                isMatchedBill = response?.result ?: false
            } catch (e: Exception) {
                log.error("校验红冲作废发票是否存在匹配不开票单据情况 ", e)
            }

            // A matched bill takes precedence: when it is set, none of the draw-out rules below
            // apply.
            if (isMatchedBill) {
                msg.writeBackMethod = IssueWriteBackMethodEnum.INVOICE_MATCHED_NOT_USING_BILL.value()
            }
            if (!isMatchedBill) {
                when {
                    (operationType == InvoiceOperation.HC_INVOICE || operationType == InvoiceOperation.ABANDON_HC_INVOICE) -> {
                        // For red-flush operations the outcome depends on the original blue
                        // invoice. If it was drawn out, the origin number and code are copied into
                        // the message. If it was not found, DIRECT stays.
                        if (StringUtils.isNotBlank(invoice.originInvoiceCode) && StringUtils.isNotBlank(invoice.originInvoiceNo)) {
                            val entity: InvSellerInvoiceEntity? = blueInvoiceMap[invoice.originInvoiceNo + '-' + invoice.originInvoiceCode]
                            if (entity != null) {
                                if (InvoiceOrigin.DRAW_OUT.value() == entity.invoiceOrigin) {
                                    msg.writeBackMethod = IssueWriteBackMethodEnum.ORIGIN_INVOICE_IS_DRAW_OUT.value()
                                    msg.originInvoiceNo = invoice.originInvoiceNo
                                    msg.originInvoiceCode = invoice.originInvoiceCode
                                }
                            }
                        }
                    }
                    (operationType == InvoiceOperation.ABANDON_INVOICE || operationType == InvoiceOperation.ABANDON_RED_INVOICE) -> {
                        // For abandoning blue or red invoices, the invoice's own origin decides
                        // whether it counts as drawn out.
                        if (InvoiceOrigin.DRAW_OUT.value() == invoice.invoiceOrigin) {
                            msg.writeBackMethod = IssueWriteBackMethodEnum.INVOICE_IS_DRAW_OUT.value()
                        }
                    }
                }
            }
            noticeBillMsgList.add(msg)
        }
        // The message list may be empty when no invoices were supplied or found.
        result.message = noticeBillMsgList
        log.info("queryNoticeBillReleaseKt result " + JsonUtils.toJson(result))
        return result
    }

    /**
     * Maps invoice colour to an abandon operation: HC becomes ABANDON_HC_INVOICE, RED becomes
     * ABANDON_RED_INVOICE, BLUE becomes ABANDON_INVOICE, and any other colour also becomes
     * ABANDON_HC_INVOICE. For example, a BLUE invoice takes the path that checks its own draw-out
     * origin.
     */
    override fun abandonInvoiceNoticeKt(invoice: InvSellerInvoiceEntity, preInvoiceReleaseType: PreInvoiceReleaseType, voidBillEntity: InvSellerInvoiceVoidBillEntity?, operationName: String, operatorId: Long) {
        var operationType: InvoiceOperation?
        val invoiceColor = invoice.invoiceColor
        operationType = when {
            invoiceColor == InvoiceColor.HC.value() -> InvoiceOperation.ABANDON_HC_INVOICE
            invoiceColor == InvoiceColor.RED.value() -> InvoiceOperation.ABANDON_RED_INVOICE
            invoiceColor == InvoiceColor.BLUE.value() -> InvoiceOperation.ABANDON_INVOICE
            else -> InvoiceOperation.ABANDON_HC_INVOICE
        }
        val preInvoiceId = invoice.preInvoiceId
        // Without a pre-invoice id the list is empty, so no pre-invoice or detail queries run and
        // each message gets empty details.
        val preInvoiceIds = if (preInvoiceId != null) listOf(preInvoiceId) else emptyList<Long>()
        // Passing the invoice itself means queryNoticeBillReleaseKt uses it rather than reloading
        // invoices by pre-invoice id.
        val notices = queryNoticeBillReleaseKt(preInvoiceIds, listOf(invoice), operationType, preInvoiceReleaseType, invoice.sellerGroupId)
        // The operation type must be set here because it travels as a header; txId is not assigned
        // on this path.
        notices.operationType = operationType.value()
        val sellerGroupId: Long = invoice.sellerGroupId
        sendAbandonNoticeMsg(notices, voidBillEntity, operationName, sellerGroupId, operatorId)
    }

    /**
     * Publishes to the same abandon exchange and routing key as noticeBillReleaseForAbandonKt,
     * adding operationName and the optional delivery headers in the same layout as the red-flush
     * send.
     */
    private fun sendAbandonNoticeMsg(noticeBillReleaseMsg: NoticeBillRelease<List<NoticeBillReleaseMsg>>, voidBillEntity: InvSellerInvoiceVoidBillEntity?, operationName: String, sellerGroupId: Long, operatorId: Long) {
        val map = LinkedHashMap<String, String>()
        if (voidBillEntity != null) {
            map["sendAddress"] = voidBillEntity.sendAddress
            map["sendCity"] = voidBillEntity.sendCity
            map["receiverName"] = voidBillEntity.receiverName
            map["receiverTel"] = voidBillEntity.receiverTel
            map["receiverUnit"] = voidBillEntity.receiverUnit
            map["postCode"] = voidBillEntity.postCode
            map["replaceUser"] = voidBillEntity.replaceUser
            map["replaceUserTel"] = voidBillEntity.replaceUserTel
            map["receiverAddress"] = voidBillEntity.receiverAddress
            map["receiverProvince"] = voidBillEntity.receiverProvince
        }
        rabbitTemplate.convertAndSend("sellerInvoice.abandonInvoiceReleaseBillNotify", "bill.abandon.invoice", JSON.toJSONString(noticeBillReleaseMsg.message), MessagePostProcessor { message ->
            message.messageProperties.setHeader("txId", noticeBillReleaseMsg.txId)
            message.messageProperties.setHeader("operationType", noticeBillReleaseMsg.operationType)
            message.messageProperties.setHeader("operationName", operationName)
            message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
            message.messageProperties.setHeader("operatorId", operatorId)
            map.forEach { (key, value) -> message.messageProperties.setHeader(key, value) }
            message
        })
    }

}
