/*
 * Listens on a RabbitMQ queue, declared if missing, for changed casm data. It logs each raw body,
 * parses it into CasmInfo, and passes it to PreInvoiceService.updateCasmInfoBatch to sync pre
 * invoices. Up to ten consumers run at once.
 */
package com.calnelor.seller.invoice.listener.rabbitmq

import com.calnelor.phoenix.casm.model.CasmInfo
import com.calnelor.seller.invoice.service.preinvoice.impl.PreInvoiceService

import io.geewit.web.utils.JsonUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.amqp.rabbit.annotation.Queue
import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.messaging.Message
import org.springframework.stereotype.Component

@Component
class PreInvoiceSyncByCasmChangedListener(private val preInvoiceService: PreInvoiceService) {

    private val log:Logger = LoggerFactory.getLogger(PreInvoiceSyncByCasmChangedListener::class.java)

    @RabbitListener(queuesToDeclare = [(Queue("phoenix.sync.preinvoice.by.casm.chanaged"))]
            , concurrency = "10", autoStartup = "true", errorHandler = "mqErrorHandler")
    fun onMessage(message: Message<ByteArray>) {
        try {
            val body = String(message.payload)
            log.info("客商变更同步预制发票 $body")
            val casmInfo = JsonUtils.fromJson(body, CasmInfo::class.java)
            preInvoiceService.updateCasmInfoBatch(casmInfo)
        } catch (e: Exception) {
            e.printStackTrace()
            log.error("客商变更同步预制发票 $e")
        }
    }

}
