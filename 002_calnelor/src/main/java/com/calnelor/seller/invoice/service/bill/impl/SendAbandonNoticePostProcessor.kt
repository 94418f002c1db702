/*
 * Adds the same five headers as the red flush processor: the operation type, the void bill map,
 * the operator name (as userName), the seller group id and the operator id (as userId). It then
 * sets plain text as the content type.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.rabbitmq.client.MessageProperties
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease
import org.springframework.amqp.core.Message
import org.springframework.amqp.core.MessagePostProcessor

internal class SendAbandonNoticePostProcessor(
    private val noticeBillReleaseMsg: NoticeBillRelease<*>,
    private val voidBill: Map<*, *>,
    private val operationName: String,
    private val sellerGroupId: Long,
    private val operatorId: Long
) : MessagePostProcessor {
    override fun postProcessMessage(message: Message): Message {
        message.messageProperties.setHeader("type", noticeBillReleaseMsg.operationType)
        // Unlike AbandonNoticePostProcessor, this one also sends the void bill map and the
        // operator name.
        message.messageProperties.setHeader("voidBill", voidBill)
        message.messageProperties.setHeader("userName", operationName)
        message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
        message.messageProperties.setHeader("userId", operatorId)

        message.messageProperties.contentType = MessageProperties.TEXT_PLAIN.contentType
        return message
    }
}
