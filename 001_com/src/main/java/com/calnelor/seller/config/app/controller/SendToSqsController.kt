/*
 * Sends a string message, with optional properties, to the queue named in the path through
 * SqsService, and wraps the service's Result in a code 1 Response. Any exception raised while
 * reading the model or sending is caught, logged and turned into a code 0 Response that carries
 * the exception message and no data.
 */
package com.calnelor.seller.config.app.controller

import com.calnelor.seller.config.model.SqsModel
import com.calnelor.xplat.aws.sqs.SqsService
import com.calnelor.xplatframework.model.Response
import net.wicp.tams.common.Result
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.PostMapping
import org.springframework.web.bind.annotation.RequestBody
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RestController

@RestController
@RequestMapping("/api/v1/config/sqs")
class SendToSqsController(private val sqsService: SqsService) {
    private val log: Logger = LoggerFactory.getLogger(SendToSqsController::class.java)

    @PostMapping("send/{queueName}")
    fun sendCooperation(@PathVariable("queueName") queueName: String, @RequestBody model: SqsModel): Response<Result> {
        return try {
            val message = model.message
            // Missing properties become an empty mutable map, so the service always receives a
            // non-null map.
            val properties = model.properties ?: mutableMapOf()
            val result = sqsService.sendStrMsg(queueName, message, properties)
            Response.from(1, "调用sqs成功", result)
        } catch (e: Exception) {
            // The exception is joined into the message string rather than passed as a separate
            // argument, so SLF4J logs only its text and does not print the stack trace.
            log.error("调用sqs异常 " + e.message + ", " + e)
            Response.from(0, e.message, null)
        }
    }
}
