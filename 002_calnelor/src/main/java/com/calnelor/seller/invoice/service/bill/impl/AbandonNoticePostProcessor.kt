/*
 * Adds three headers to an outgoing AMQP message before it is sent: the notice's operation type,
 * the seller group id and the operator id (as userId). It also marks the body as plain text.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.rabbitmq.client.MessageProperties
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease
import org.springframework.amqp.core.Message
import org.springframework.amqp.core.MessagePostProcessor

internal class AbandonNoticePostProcessor(
    private val noticeBillReleaseMsg: NoticeBillRelease<*>,
    private val sellerGroupId: Long,
    private val operatorId: Long
) : MessagePostProcessor {
    override fun postProcessMessage(message: Message): Message {
        message.messageProperties.setHeader("type", noticeBillReleaseMsg.operationType)
        message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
        message.messageProperties.setHeader("userId", operatorId)

        // Uses the content type of RabbitMQ's TEXT_PLAIN properties, text/plain, so the body is
        // labelled as plain text instead of any type set earlier.
        message.messageProperties.contentType = MessageProperties.TEXT_PLAIN.contentType
        return message
    }
}
