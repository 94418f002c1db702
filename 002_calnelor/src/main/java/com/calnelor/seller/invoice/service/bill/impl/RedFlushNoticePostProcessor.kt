/*
 * Adds five headers to an outgoing red flush notice before it is sent: the operation type, the
 * void bill map, the operator name (as userName), the seller group id and the operator id (as
 * userId). It then sets the content type to plain text.
 */
package com.calnelor.seller.invoice.service.bill.impl

import com.rabbitmq.client.MessageProperties
import com.calnelor.seller.invoice.models.businessdomian.NoticeBillRelease
import org.springframework.amqp.core.Message
import org.springframework.amqp.core.MessagePostProcessor

internal class RedFlushNoticePostProcessor(
    private val noticeBillReleaseMsg: NoticeBillRelease<*>,
    private val voidBill: Map<*, *>,
    private val operationName: String,
    private val sellerGroupId: Long,
    private val operatorId: Long
) : MessagePostProcessor {
    override fun postProcessMessage(message: Message): Message {
        message.messageProperties.setHeader("type", noticeBillReleaseMsg.operationType)
        // The void bill is stored as a map header, so the receiver reads its fields from the
        // headers and not from the body.
        message.messageProperties.setHeader("voidBill", voidBill)
        message.messageProperties.setHeader("userName", operationName)
        message.messageProperties.setHeader("sellerGroupId", sellerGroupId)
        message.messageProperties.setHeader("userId", operatorId)

        message.messageProperties.contentType = MessageProperties.TEXT_PLAIN.contentType
        return message
    }
}
