/*
 * Consumes print-result messages from an SQS queue and sends each to one of three handlers
 * depending on its shape. onMessage picks a parser and a handler for each branch, and
 * convertAndDeal runs the pair, turning any exception into a false return. QD-version messages
 * with a numeric tenantId become one QueryPrintResult for the callback service. Other messages go
 * to the callback service when they carry a queryPrintResult key; otherwise their results are
 * matched to stored invoices and passed to the transactional manager.
 */
package com.calnelor.seller.invoice.listener.sqs.taxware

import com.alibaba.fastjson.JSON
import com.calnelor.phoenix.sqs.BaseSQSListener
import com.calnelor.seller.invoice.client.taxware.PrintInvoiceResult
import com.calnelor.seller.invoice.client.taxware.TaxWarePrintReply
import com.calnelor.seller.invoice.helper.manager.transactional.InvoiceAndPreByTransactionalManager
import com.calnelor.seller.invoice.models.entity.InvoicePrintResult
import com.calnelor.seller.invoice.service.invoice.InvoiceCooperatorServiceImpl
import com.calnelor.seller.invoice.service.invoice.SellerInvoiceDataService
import com.calnelor.seller.invoice.service.invoice.impl.SellerInvoiceCallBackService
import com.calnelor.taxware.contract.allelectric.message.AeInvoicePrintResultMessage
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResult
import com.calnelor.taxware.microservice.outputinvoice.contract.model.QueryPrintResultResponse
import com.calnelor.xplat.aws.spring.annotation.SQSListener
import com.calnelor.xplatframework.utils.JsonUtils
import org.slf4j.LoggerFactory

@SQSListener(queueName = "phoenix-standard-printInvoice-result", attributeAll = true)
class PrintInvoiceListenerKt(private val invoiceAndPreByTransactionalManager: InvoiceAndPreByTransactionalManager,
                             private val sellerInvoiceCallBackService: SellerInvoiceCallBackService,
                             private val sellerInvoiceDataService: SellerInvoiceDataService,
                             private val invoiceCooperatorService: InvoiceCooperatorServiceImpl) : BaseSQSListener() {
    private val log = LoggerFactory.getLogger(PrintInvoiceListenerKt::class.java)

    override fun onMessage(messageId: String?, headers: Map<Any, Any>?, messageBody: String?): Boolean {
        log.info("监听打印结果:messageId:$messageId, messageBody:$messageBody")
        // A missing headers map or a missing version key gives null, so the message takes the
        // JSON-shape path below.
        val version = headers?.get("version")?.toString()
        if ("QD" == version) {
            // The !! cannot fail here because version was just read from headers. tenantId only
            // decides whether the message is processed: "12" passes, while "abc" or an absent key
            // falls through to acknowledgment.
            val tenantId = headers!!["tenantId"]?.toString()?.toLongOrNull()
            if (tenantId != null) {
                // All-electric print result: map it to a single QueryPrintResult
                return convertAndDeal(messageId, messageBody, {
                    val printResponse = JsonUtils.writeFastJsonToObject(messageBody, AeInvoicePrintResultMessage::class.java)
                    val allElectricPrintResult = printResponse.result
                    val queryPrintResult = QueryPrintResult()
                    queryPrintResult.invoiceNo = allElectricPrintResult.paperInvoiceNo
                    queryPrintResult.invoiceCode = allElectricPrintResult.paperInvoiceCode
                    queryPrintResult.serialNo = allElectricPrintResult.taskId
                    // Status and remark come from the outer message's code and message, not from
                    // its result object.
                    queryPrintResult.status = printResponse.code
                    queryPrintResult.remark = printResponse.message
                    listOf(queryPrintResult)
                }) { sellerInvoiceCallBackService.printInvoiceResultCallBack(it) }
            }
            // Only a QD message without a numeric tenantId gets here; it is acknowledged unprocessed.
            log.info("sqs监听pdf返回,messageId {} 未能正确消费 {}", messageId, messageBody)
            return true
        }
        // Choosing the branch needs only the top-level keys, so the body is parsed loosely as a
        // map first.
        val map = JsonUtils.writeJsonToMap(messageBody)
        // A queryPrintResult key whose JSON value is null counts as absent, so that message is
        // parsed as a TaxWarePrintReply.
        return if (map.get("queryPrintResult") == null) {
            convertAndDeal(messageId, messageBody, {
                JsonUtils.writeFastJsonToObject(it, TaxWarePrintReply::class.java).printResultList
            }) { getIdAndConvertResult(it) }
        } else {
            convertAndDeal(messageId, messageBody, {
                val queryPrintResultResponse = JsonUtils.writeFastJsonToObject(it, QueryPrintResultResponse::class.java)
                log.info("receive print response = ${JSON.toJSONString(queryPrintResultResponse)}")
                queryPrintResultResponse.queryPrintResult
            }) { sellerInvoiceCallBackService.printInvoiceResultCallBack(it) }
        }
    }

    /**
     * Any exception from `convert` or `deal` is caught and logged and gives false, so the message
     * is not acknowledged and its whole list is delivered again.
     */
    private fun <T> convertAndDeal(messageId: String?, messageBody: String?, convertToJson: (String?) -> List<T>, deal: (List<T>) -> Unit): Boolean {
        try {
            val list = convertToJson(messageBody)
            deal(list)
        } catch (e: Exception) {
            log.error("打印结果结果处理异常, messageId:$messageId, messageBody:$messageBody", e)
            return false
        }
        return true
    }

    /**
     * The invoice number and code are used to look up the stored invoice for each result. If any
     * lookup throws, the whole batch fails in convertAndDeal, and dealPrintSuccess is not called
     * for any of it.
     */
    private fun getIdAndConvertResult(printResultList: List<PrintInvoiceResult>) {
        val invoicePrintResultList = printResultList.map {
            val entity = sellerInvoiceDataService.queryByInvoiceNoCode(it.invoiceNo, it.invoiceCode, null)
            // Identifiers, seller group, tax number and origin type are copied from the stored
            // entity. Only remark and status come from the reply's processRemark and processFlag.
            InvoicePrintResult().apply {
                invoiceId = entity.id
                remark = it.processRemark
                status = it.processFlag
                sellerGroupId = entity.sellerGroupId
                invoiceCode = entity.invoiceCode
                allElectricInvoiceNo = entity.allElectricInvoiceNo
                invoiceNo = entity.invoiceNo
                sellerTaxNo = entity.sellerTaxNo
                systemOrigType = entity.systemOrigType
            }
        }
        // The whole converted list is passed in one call after every lookup has succeeded.
        invoiceAndPreByTransactionalManager.dealPrintSuccess(invoicePrintResultList)
    }
}
