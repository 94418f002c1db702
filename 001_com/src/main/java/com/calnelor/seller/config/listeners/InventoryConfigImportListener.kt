/*
 * Takes inventory warning-rule import messages from a RabbitMQ queue, parses the JSON body into
 * raw rows, converts each row and hands the rows with the message headers to
 * ConfigInventoryService.importInventoryConfig.
 */
package com.calnelor.seller.config.listeners

import com.calnelor.seller.config.models.InventoryConfigImportData
import com.calnelor.seller.config.models.OriginInventoryConfigImportData
import com.calnelor.seller.config.services.ConfigInventoryService
import com.calnelor.xplatframework.utils.JsonUtils
import org.slf4j.LoggerFactory
import org.springframework.amqp.core.Message
import org.springframework.amqp.rabbit.annotation.Queue
import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.stereotype.Component

@Component
class InventoryConfigImportListener(
        private val configInventoryService: ConfigInventoryService
) {

    private val log = LoggerFactory.getLogger(InventoryConfigImportListener::class.java)

    /**
     * queuesToDeclare makes the queue exist when the listener starts.
     */
    @RabbitListener(queuesToDeclare = [Queue("phoenix.inventory.config.import")], errorHandler = "mqErrorHandler")
    fun onMessage(message: Message) {
        // Kotlin's String(ByteArray) decodes as UTF-8.
        val str = String(message.body)
        val headers = message.messageProperties.headers
        log.info("库存预警规则导入 $str, ${JsonUtils.writeObjectToJson(headers)}")
        try {
            val listModel = JsonUtils.writeJsonToListObject(str, OriginInventoryConfigImportData::class.java)
            // The sequence is lazy, so rows are converted only as importInventoryConfig iterates
            // them, still inside the try block.
            configInventoryService.importInventoryConfig(listModel.asSequence().map {
                // warnNum is trimmed and parsed, so " 12 " becomes 12, while "abc" or null becomes
                // null instead of throwing.
                InventoryConfigImportData(it.companyName,it.deviceNo,it.invoiceType,it.warnNum?.trim()?.toIntOrNull(),it.email,it.errorMessage)
            },headers)
        } catch (e: Exception) {
            // Every exception is caught and logged here, so none reaches mqErrorHandler and the
            // message is not redelivered by a throw.
            log.error("库存预警规则导入处理异常 ${e.message}, $e")
        }
    }

}
