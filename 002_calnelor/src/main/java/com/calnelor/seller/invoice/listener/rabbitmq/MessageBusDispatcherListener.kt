/*
 * Consumes raw byte messages from a RabbitMQ queue, which is declared if missing. Each message is
 * parsed as JSON into a BusMessageModel and handed to MessageBusDispatcherService for dispatch. Up
 * to five consumers run at once.
 */
package com.calnelor.seller.invoice.listener.rabbitmq

import com.calnelor.seller.invoice.client.model.BusMessageModel
import com.calnelor.seller.invoice.listener.service.MessageBusDispatcherService

import io.geewit.web.utils.JsonUtils

import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.amqp.rabbit.annotation.Queue
import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.messaging.Message
import org.springframework.stereotype.Component

@Component
class MessageBusDispatcherListener(private val messageBusDispatcherService: MessageBusDispatcherService) {

    private val log:Logger = LoggerFactory.getLogger(MessageBusDispatcherListener::class.java)

    @RabbitListener(queuesToDeclare = [(Queue("phoenix.message.bus.queue"))]
            , concurrency = "5", autoStartup = "true", errorHandler = "mqErrorHandler")
    fun onMessage(message: Message<ByteArray>) {
        try {
            // The bytes are decoded with the platform default charset.
            val body = String(message.payload)
            val busMessageModel = JsonUtils.fromJson(body, BusMessageModel::class.java)
            messageBusDispatcherService.dispatchMessage(busMessageModel)
        } catch (e: Exception) {
            e.printStackTrace()
            log.error("总线分发消息失败 $e")
            // Rethrowing after logging lets the mqErrorHandler bean and the listener container
            // handle the failure.
            throw e
        }
    }

}
