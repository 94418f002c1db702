/*
 * Checks the settings' message bus handlers. MessageListener must hold them keyed by their pub
 * codes. A red confirmation published on the bus must reach RED_CONFIRM_CANCEL_TO_BIZORDER_QUEUE
 * with fields of its payload copied into message headers.
 */
package com.calnelor.bizorder.settings

import com.calnelor.bizorder.settings.task.handler.CompanySyncHandler
import com.calnelor.bizorder.settings.task.handler.RedConfirmHandler
import com.calnelor.bizorder.utils.RabbitConstant
import com.calnelor.janus.message.sdk.MBClient
import com.calnelor.janus.message.sdk.RequestMessage
import com.calnelor.janus.message.sdk.request.PubRequest
import com.calnelor.seller.config.task.MessageListener
import com.calnelor.seller.config.task.handler.ResultHandler
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.springframework.amqp.core.AmqpAdmin
import org.springframework.amqp.core.Queue
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.test.util.ReflectionTestUtils

class SettingsTaskJobsTest : SettingsTestBase() {
    @Autowired lateinit var listener: MessageListener
    @Autowired lateinit var bus: MBClient
    @Autowired lateinit var rabbit: RabbitTemplate
    @Autowired lateinit var admin: AmqpAdmin

    @Test
    fun `the settings handlers are registered with the message bus listener under their pub codes`() {
        @Suppress("UNCHECKED_CAST")
        val handlers = ReflectionTestUtils.getField(listener, "map") as Map<String, ResultHandler>
        assertTrue(handlers[CompanySyncHandler.PUB_CODE] is CompanySyncHandler)
        assertTrue(handlers[RedConfirmHandler.PUB_CODE] is RedConfirmHandler)
    }

    @Test
    fun `a revoked red confirmation on the bus is handed on to the bizorder cancel queue`() {
        val queue = RabbitConstant.RED_CONFIRM_CANCEL_TO_BIZORDER_QUEUE
        // Declared so that receive has a queue to read, and purged so that a message from an
        // earlier run is not taken for this one.
        admin.declareQueue(Queue(queue))
        admin.purgeQueue(queue, false)
        val message = RequestMessage().apply {
            businessNo = "R$tenantId"
            // The bus payload; applyStatus and redLetterNumber inside its result come out as
            // headers on the queue.
            content = """{"code":"1","result":{"applyStatus":"06","redLetterNumber":"R$tenantId"}}"""
            // actionType revoke marks the cancel case named in the test.
            properties = mutableMapOf("actionType" to "revoke", "sellerGroupId" to "$tenantId")
        }
        bus.pub(PubRequest(RedConfirmHandler.PUB_CODE, message))

        // the listener polls the bus every 2 s
        val received = rabbit.receive(queue, 20_000)
        // receive gives null if nothing arrived within the 20 s.
        assertNotNull(received)
        // The header values mirror the payload: redLetterNumber R<tenant> and applyStatus 06.
        assertEquals("R$tenantId", received!!.messageProperties.headers["redLetterNumber"])
        assertEquals("06", received.messageProperties.headers["applyStatus"])
    }
}
